/*
 * Stand-in for React Native's bridge (com.facebook.react.bridge): makes the maps and arrays that
 * cross the bridge.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /** A JavaScript array of the list's values, as the host hands it to a native method. */
    public static ReadableArray fromList(final List<?> list) {
        return new ReadableArray() {
            @Override
            public ArrayList<Object> toArrayList() {
                return new ArrayList<Object>(list);
            }
        };
    }
}
