/*
 * Sends a single duration string, with no token, to /computes/ranking and reads RankingInfo; like
 * FinanceRequest it uses the /computes prefix, and duration is passed on unchanged.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.RankingInfo;

import java.lang.reflect.Type;

/**
 * 排行榜
 */
public class RankingRequest extends Request{
    public RankingRequest(Activity context, String duration) {
        super(context);
        params.put("duration", duration);
    }

    @Override
    public String getUrl() {
        return CommonURL.getCommonAPP()+"/computes/ranking";
    }

    @Override
    public Type getType() {
        return new TypeToken<RankingInfo>(){}.getType();
    }
}
