/*
 * Sends only token to /users/secondscount4canuse and reads MiaoTouCount; the base comes from
 * CommonURL on every getUrl call, so hxd.server changes apply to later calls.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.MiaoTouCount;

import java.lang.reflect.Type;

/**
 * 可用的秒投次数
 */
public class MiaoTouCountRequest extends Request{
    public MiaoTouCountRequest(Activity context, String token) {
        super(context);
        params.put("token", token);
    }

    @Override
    public String getUrl() {
        return CommonURL.getCommonAPP()+"/users/secondscount4canuse";
    }

    @Override
    public Type getType() {
        return new TypeToken<MiaoTouCount>(){}.getType();
    }
}
