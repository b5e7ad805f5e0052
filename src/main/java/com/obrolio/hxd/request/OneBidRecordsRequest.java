/*
 * Sends bidID, token, n and startoffset to /loans/one-records and reads OneBidRecordsInfo; all
 * four are strings put into params unchanged, so any formatting of n and startoffset is up to the
 * caller.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.OneBidRecordsInfo;

import java.lang.reflect.Type;

/**
 * 各标投资人
 */
public class OneBidRecordsRequest extends Request{
    public OneBidRecordsRequest(Activity context, String bidID,String token,String n,String startoffset) {
        super(context);
        params.put("bidID", bidID);
        params.put("token",token);
        params.put("n", n);
        params.put("startoffset", startoffset);
    }

    @Override
    public String getUrl() {
        return CommonURL.getCommonAPP()+"/loans/one-records";
    }

    @Override
    public Type getType() {
        return new TypeToken<OneBidRecordsInfo>(){}.getType();
    }
}
