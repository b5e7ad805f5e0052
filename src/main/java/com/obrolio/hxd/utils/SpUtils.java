/*
 * Saves and reads values in one private preferences file. The typed put or get method is chosen by
 * the runtime class of the value or the default.
 */
package com.obrolio.hxd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across launches, each under its key, read back with the default's type.
 */
public class SpUtils {
    private static final String FILE_NAME = "hxd_data";

    private static SharedPreferences sp() {
        return UIUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(String key, Object data) {
        SharedPreferences.Editor editor = sp().edit();
        // Integer, Boolean, Long and Float keep their type. A Double or any other object is stored
        // as its toString() text, so it must be read back with a String default.
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else {
            editor.putString(key, data == null ? null : data.toString());
        }
        // apply() writes to disk in the background, but getData in this process sees the value
        // right away.
        editor.apply();
    }

    /**
     * The default's class picks the getter, which throws ClassCastException if the key holds
     * another type. For example, after saveData(k, 5), reading with the default "0" fails.
     */
    public static Object getData(String key, Object defValue) {
        SharedPreferences sp = sp();
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // A null default reads the key as a string, with null as the fallback.
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }
}
