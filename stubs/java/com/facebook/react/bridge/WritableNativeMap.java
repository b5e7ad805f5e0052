/*
 * Stand-in for React Native's bridge (com.facebook.react.bridge): the map handed between native
 * code and JavaScript, kept here in a plain LinkedHashMap.
 */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }
}
