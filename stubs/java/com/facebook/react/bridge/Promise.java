/*
 * Stand-in for React Native's bridge (com.facebook.react.bridge): a JavaScript promise handed to
 * a native method; the host supplies it.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
