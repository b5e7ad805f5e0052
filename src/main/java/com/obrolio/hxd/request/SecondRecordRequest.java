/*
 * Sends token to /users/seconds and reads the reply as SecondRecordInfo; SecondRequest posts to
 * /users/second-inc instead, with type, time and sign added.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.SecondRecordInfo;

import java.lang.reflect.Type;

/**
 * 秒投纪录
 */
public class SecondRecordRequest extends Request {
	public SecondRecordRequest(Activity context, String token) {
		super(context);
		params.put("token", token);
	}

	@Override
	public String getUrl() {
		return CommonURL.getCommonAPP() + "/users/seconds";
	}

	@Override
	public Type getType() {
		return new TypeToken<SecondRecordInfo>() {
		}.getType();
	}
}
