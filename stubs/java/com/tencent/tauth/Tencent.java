/*
 * Stand-in for the QQ SDK's Tencent (a share service, not rebuilt). A share request starts the
 * QQ app (package QQ_PACKAGE) for a result under REQUEST_CODE and keeps its IUiListener; without
 * the app it fails at once with onError. The QQ app answers as the result of that activity; the
 * app hands it to onActivityResult, which passes it to the listener: RESULT_CANCELED ->
 * onCancel, otherwise onComplete.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_CODE = 7002;

    private static IUiListener pending;
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Starts the QQ app for a result on the main looper (callers may be on any thread). */
    public static void request(final Activity activity, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    listener.onError(new UiError(-6, "QQ is not installed", null));
                    return;
                }
                synchronized (Tencent.class) {
                    pending = listener;
                }
                activity.startActivityForResult(new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE), REQUEST_CODE);
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IUiListener listener;
        synchronized (Tencent.class) {
            listener = requestCode == REQUEST_CODE ? pending : null;
            if (listener != null) pending = null;
        }
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onComplete(new JSONObject());
        }
        return true;
    }
}
