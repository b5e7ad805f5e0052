/*
 * Posts token and n to /users/funds-list and reads the reply as DetailInfo; the base URL is read
 * from CommonURL each time getUrl runs, so a changed hxd.server applies to later calls.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.DetailInfo;

import java.lang.reflect.Type;

/**
 * 明细
 */
public class DetailRequest extends Request{
    public DetailRequest(Activity context, String token,String n) {
        super(context);
        params.put("token", token);
        params.put("n",n);
    }

    @Override
    public String getUrl() {
        return CommonURL.getCommonAPP() +"/users/funds-list";
    }

    @Override
    public Type getType() {
        return new TypeToken<DetailInfo>(){}.getType();
    }
}
