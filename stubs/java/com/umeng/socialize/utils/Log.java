/*
 * Stand-in for Umeng share's Log (com.umeng.socialize.utils): writes to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
