/*
 * Stand-in for the QQ SDK's Tencent Weibo API (com.tencent.open.t; a share service, not
 * rebuilt): made by the app, never asked for anything.
 */
package com.tencent.open.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Weibo {
    public Weibo(Context context, QQToken token) {
    }
}
