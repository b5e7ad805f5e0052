/*
 * Stand-in for React Native's bridge (com.facebook.react.bridge, the JavaScript host: not served
 * with the called members). A JavaScript function handed to a native method; the host supplies it.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
