/*
 * Static helper that builds a SecondRequest from token, type, time and sign and posts it at once
 * through HttpManager, passing the listener on to post.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.obrolio.hxd.manager.HttpManager;

public class GetSecondRequest {

    /**
     * 秒投
     */
    public static void getSectond(Activity context, String token, String type,
    		String time,String sign,HttpManager.OnHttpListener listener) {
        HttpManager httpManager = HttpManager.getInstance(context, true);
        SecondRequest secondRequest = new SecondRequest(context, token, type,time,sign);
        httpManager.post(secondRequest,listener);
    }
}
