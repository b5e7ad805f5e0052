/*
 * Stand-in for the QQ SDK's listener bookkeeping (a share service, not rebuilt): the share
 * APIs start the QQ app for a result and keep their IUiListener under its request code until
 * Tencent.onActivityResult takes it. The QQ app is package com.tencent.mobileqq; without it a
 * request fails at once with onError.
 */
package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

public class UIListenerManager {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static final Map<Integer, IUiListener> listeners = new HashMap<Integer, IUiListener>();

    /** Starts the QQ app for a result on the main looper (callers may be on any thread). */
    public static void request(final Activity activity, final IUiListener listener, final int requestCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    listener.onError(new UiError(-6, "QQ is not installed", null));
                    return;
                }
                synchronized (listeners) {
                    listeners.put(requestCode, listener);
                }
                activity.startActivityForResult(new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE), requestCode);
            }
        });
    }

    public static IUiListener take(int requestCode) {
        synchronized (listeners) {
            return listeners.remove(requestCode);
        }
    }
}
