/*
 * Stand-in for React Native's bridge (com.facebook.react.bridge): a map native code fills for
 * JavaScript.
 */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);
}
