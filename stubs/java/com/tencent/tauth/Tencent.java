/*
 * Stand-in for the QQ SDK's Tencent (a share service, not rebuilt). The QQ app answers a
 * share request as the result of the activity the request started; the app hands that
 * result to onActivityResult, which passes it to the request's IUiListener: RESULT_CANCELED
 * -> onCancel; a non-zero KEY_ERROR_CODE extra -> onError; otherwise onComplete with the
 * KEY_RESPONSE extra read as a JSON object.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.UIListenerManager;

import org.json.JSONObject;

public class Tencent {
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";
    public static final String KEY_ERROR_DETAIL = "key_error_detail";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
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
        } else if (data != null && data.getIntExtra(KEY_ERROR_CODE, 0) != 0) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, 0),
                    data.getStringExtra(KEY_ERROR_MSG), data.getStringExtra(KEY_ERROR_DETAIL)));
        } else {
            JSONObject response;
            try {
                String s = data == null ? null : data.getStringExtra(KEY_RESPONSE);
                response = s == null ? new JSONObject() : new JSONObject(s);
            } catch (Exception e) {
                listener.onError(new UiError(-4, "bad response", e.getMessage()));
                return true;
            }
            listener.onComplete(response);
        }
        return true;
    }
}
