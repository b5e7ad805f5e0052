/*
 * Sends bidID and token to /loans/one-docs, the same path and keys as BidDocsRequst, but reads the
 * reply as CreditInfo; only getType tells the two requests apart.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.CreditInfo;

import java.lang.reflect.Type;

/**
 * 获取征信报告
 */
public class CreditRequst extends Request{

	public CreditRequst(Activity context,String bidID,String token) {
		super(context);
		params.put("bidID",bidID);
		params.put("token",token);
	}

	@Override
	public String getUrl() {
		return CommonURL.getCommonAPP()+"/loans/one-docs";
	}

	@Override
	public Type getType() {
		return new TypeToken<CreditInfo>() {
		}.getType();
	}

}
