/*
 * Posts userName, password, email and inviter to /users/register and reads RegisterInfo; no token
 * is sent, and each of the four values is put into params without any checks.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.RegisterInfo;

import java.lang.reflect.Type;

/**
 * 注册
 */
public class RegisterRequest extends Request {
	public RegisterRequest(Activity context,String userName,String password,String email,String inviter){
		super(context);

		params.put("userName", userName);
		params.put("password", password);
		params.put("email", email);
		params.put("inviter", inviter);
	}
	@Override
	public String getUrl() {

		return CommonURL.getCommonAPP() + "/users/register";
	}

	@Override
	public Type getType() {
		return new TypeToken<RegisterInfo>() {
		}.getType();
	}
}
