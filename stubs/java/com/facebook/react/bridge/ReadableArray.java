/*
 * Stand-in for React Native's bridge (com.facebook.react.bridge): a JavaScript array as native
 * code reads it.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    ArrayList<Object> toArrayList();
}
