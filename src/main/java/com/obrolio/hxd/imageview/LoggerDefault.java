/*
 * Passes each call straight to Log.d or Log.i with the same tag and message, and returns Log's
 * result.
 */
package com.obrolio.hxd.imageview;

import android.util.Log;

/**
 * The default Logger: writes to android.util.Log.
 */
public class LoggerDefault implements Logger {

    @Override
    public int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int i(String tag, String msg) {
        return Log.i(tag, msg);
    }
}
