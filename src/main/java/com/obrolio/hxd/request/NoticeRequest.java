/*
 * Posts n, with no token, to /news/some and reads the reply as NoticeInfo; n goes into params as
 * the caller's string, with no parsing or checks.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.NoticeInfo;

import java.lang.reflect.Type;

/**
 * 公告
 */
public class NoticeRequest extends Request{
    public NoticeRequest(Activity context, String n) {
        super(context);
        params.put("n",n);
    }

    @Override
    public String getUrl() {
        return CommonURL.getCommonAPP()+"/news/some";
    }

    @Override
    public Type getType() {
        return new TypeToken<NoticeInfo>(){}.getType();
    }
}
