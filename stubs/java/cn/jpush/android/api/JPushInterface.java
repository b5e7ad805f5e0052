/*
 * Stand-in for JPush's JPushInterface (a push service, not rebuilt): nothing registers, so
 * there is no registration id.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
