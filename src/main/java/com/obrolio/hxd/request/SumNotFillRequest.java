/*
 * Sends token and hasCredit to /loans/some and reads SumNotFillInfo; hasCredit is a string, so the
 * caller chooses its exact form, and both values go into params without checks.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.SumNotFillInfo;

import java.lang.reflect.Type;

/**
 * 首页数据
 */
public class SumNotFillRequest extends Request{
    public SumNotFillRequest(Activity context, String token,String hasCredit ) {
        super(context);
        params.put("token",token);
        params.put("hasCredit", hasCredit);
    }

    @Override
    public String getUrl() {
        return CommonURL.getCommonAPP()+"/loans/some";
    }

    @Override
    public Type getType() {
        return new TypeToken<SumNotFillInfo>(){}.getType();
    }
}
