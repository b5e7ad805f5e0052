/*
 * Stand-in for the QQ SDK's Tencent (a share service, not rebuilt). The QQ app answers a
 * share request as the result of the activity the request started; the app hands that
 * result to onActivityResult, which passes it to the request's IUiListener: RESULT_CANCELED
 * -> onCancel, otherwise onComplete.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.UIListenerManager;

import org.json.JSONObject;

public class Tencent {
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IUiListener listener = UIListenerManager.take(requestCode);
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
