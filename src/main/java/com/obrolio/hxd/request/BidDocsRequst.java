/*
 * Builds the call for one loan's documents: the constructor puts bidID and token into params,
 * getUrl appends /loans/one-docs to the shared base, and getType gives BidDocsInfo.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.BidDocsInfo;

import java.lang.reflect.Type;

/**
 * 各标电子文档
 */
public class BidDocsRequst extends Request{

	public BidDocsRequst(Activity context,String bidID,String token) {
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
		return new TypeToken<BidDocsInfo>() {
		}.getType();
	}

}
