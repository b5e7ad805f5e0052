/*
 * Stand-in for React Native's bridge (com.facebook.react.bridge): a JavaScript object as native
 * code reads it.
 */
package com.facebook.react.bridge;

public interface ReadableMap {
    String getString(String name);
}
