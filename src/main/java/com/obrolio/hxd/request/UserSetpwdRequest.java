/*
 * Posts token, oldpwd, newpwd and confirmpwd to /usersetpwd/setloginpwd and reads UserSetpwdInfo;
 * only this path differs from the mobile and trade password requests, which share its fields and
 * reply type.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.UserSetpwdInfo;

import java.lang.reflect.Type;

/**
 * 用户修改密码
 */
public class UserSetpwdRequest extends Request {
	public UserSetpwdRequest(Activity context, String token, String oldpwd, String newpwd, String confirmpwd) {
		super(context);

		params.put("token", token);
		params.put("oldpwd",oldpwd);
		params.put("newpwd", newpwd);
		params.put("confirmpwd", confirmpwd);
	}

	@Override
	public String getUrl() {
		return CommonURL.getCommonAPP() + "/usersetpwd/setloginpwd";
	}

	@Override
	public Type getType() {
		return new TypeToken<UserSetpwdInfo>() {
		}.getType();
	}
}
