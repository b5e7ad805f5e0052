/*
 * Stand-in for Tongdun's FMAgent (cn.tongdun, a device-fingerprint service): the "black box" it
 * answers is made here from the device's own identity (android id, build fingerprint) as a
 * Base64 string; nothing is sent.
 */
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class FMAgent {
    public static String onEvent(Context context) {
        if (context == null) return "";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String identity = androidId + "|" + Build.FINGERPRINT + "|" + context.getPackageName();
        return Base64.encodeToString(identity.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
