/*
 * Same four fields as UserSetpwdRequest, token, oldpwd, newpwd and confirmpwd, but posted to
 * /usersetpwd/settradepwd; the reply is UserSetpwdInfo, and the two new values are not checked
 * against each other here.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.UserSetpwdInfo;

import java.lang.reflect.Type;

/**
 * 修改交易密码
 */
public class UserSetTradepwdRequest extends Request {
	public UserSetTradepwdRequest(Activity context, String token, String oldpwd, String newpwd, String confirmpwd) {
		super(context);

		params.put("token", token);
		params.put("oldpwd",oldpwd);
		params.put("newpwd", newpwd);
		params.put("confirmpwd", confirmpwd);
	}

	@Override
	public String getUrl() {
return CommonURL.getCommonAPP() + "/usersetpwd/settradepwd";
	}

	@Override
	public Type getType() {
		return new TypeToken<UserSetpwdInfo>() {
		}.getType();
	}
}
