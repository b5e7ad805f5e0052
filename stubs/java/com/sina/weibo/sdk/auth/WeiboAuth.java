/*
 * Stand-in for the Weibo SDK's WeiboAuth (a sign-in service, not rebuilt). The real one
 * shows Weibo's sign-in web page, which can't be had here: anthorize() accepts the request
 * and keeps the listener, and no answer comes. A saved, unexpired token (PreManager) lets
 * the app skip the sign-in.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    private WeiboAuthListener listener;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }

    public void anthorize(WeiboAuthListener listener) {
        this.listener = listener;
    }
}
