/*
 * Posts token, type, time and sign to /users/second-inc and reads SecondTouInfo; GetSecondRequest
 * builds and posts it, and sign is sent exactly as passed, since nothing here computes it.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.SecondTouInfo;

import java.lang.reflect.Type;

/**
 * 秒投
 */
public class SecondRequest extends Request {

	public SecondRequest(Activity context, String token, String type,String time,String sign) {
		super(context);
		params.put("token", token);
		params.put("type", type);
		params.put("time",time);
		params.put("sign", sign);
	}

	@Override
	public String getUrl() {
		return CommonURL.getCommonAPP() + "/users/second-inc";
	}

	@Override
	public Type getType() {
		return new TypeToken<SecondTouInfo>() {
		}.getType();
	}
}
