/*
 * Sends token to /users/funds and reads the reply as OutLineInfo; DetailRequest uses the
 * neighbouring /users/funds-list path with an extra n value.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.OutLineInfo;

import java.lang.reflect.Type;

/**
 * 账户资产
 */
public class OutLineRequest extends Request{
	public OutLineRequest(Activity context, String token) {
		super(context);
		params.put("token", token);
	}

	@Override
	public String getUrl() {
		return CommonURL.getCommonAPP()+"/users/funds";
	}

	@Override
	public Type getType() {
		return new TypeToken<OutLineInfo>() {
		}.getType();
	}
}
