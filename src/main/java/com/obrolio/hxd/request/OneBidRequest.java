/*
 * Posts bidID and token to /loans/one and reads OneBidInfo; BidDocsRequst, CreditRequst and
 * OneBidRecordsRequest send the same bidID key to sibling /loans paths.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.OneBidInfo;

import java.lang.reflect.Type;

/**
 * 各标
 */
public class OneBidRequest extends Request{
    public OneBidRequest(Activity context, String bidID,String token) {
        super(context);
        params.put("bidID",bidID);
        params.put("token", token);
    }

    @Override
    public String getUrl() {
        return CommonURL.getCommonAPP()+"/loans/one";
    }

    @Override
    public Type getType() {
        return new TypeToken<OneBidInfo>(){}.getType();
    }
}
