/*
 * Adds no parameters of its own: the constructor only stores the Activity, so the body holds just
 * what Request.getParams adds, and replies from /computes/instant-financial are typed FinanceInfo.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.FinanceInfo;

import java.lang.reflect.Type;

/**
 * 理财计划
 */
public class FinanceRequest extends Request{

    public FinanceRequest(Activity context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return CommonURL.getCommonAPP()+"/computes/instant-financial";
    }

    @Override
    public Type getType() {
        return new TypeToken<FinanceInfo>(){}.getType();
    }
}
