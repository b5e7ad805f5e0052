/*
 * Posts token, pwd and type to /users/verify-password and reads the reply as UserSetpwdInfo; the
 * type string is sent exactly as given, and nothing here checks its value.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.UserSetpwdInfo;

import java.lang.reflect.Type;

/**
 * 到底是检测登陆密码还是交易密码
 */
public class ConfirmPswAllRequest extends Request {
	public ConfirmPswAllRequest(Activity context, String token, String pwd, String type) {
		super(context);
		params.put("token", token);
		params.put("pwd", pwd);
		params.put("type",type);
	}

	@Override
	public String getUrl() {
		return CommonURL.getCommonAPP()+"/users/verify-password";
	}

	@Override
	public Type getType() {
		return new TypeToken<UserSetpwdInfo>() {
		}.getType();
	}
}
