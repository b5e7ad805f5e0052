/*
 * Sends token and pwd to /users/is-trade-pwd-ok and reads UserSetpwdInfo; unlike
 * ConfirmPswAllRequest it has no type field, so only its path sets which check runs.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.UserSetpwdInfo;

import java.lang.reflect.Type;

/**
 * 确认交易密码
 */
public class ConfirmPswRequest extends Request {
	public ConfirmPswRequest(Activity context, String token, String pwd) {
		super(context);
		params.put("token", token);
		params.put("pwd", pwd);
	}

	@Override
	public String getUrl() {
		return CommonURL.getCommonAPP()+"/users/is-trade-pwd-ok";
	}

	@Override
	public Type getType() {
		return new TypeToken<UserSetpwdInfo>() {
		}.getType();
	}
}
