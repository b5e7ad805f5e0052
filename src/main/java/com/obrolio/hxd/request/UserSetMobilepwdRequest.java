/*
 * Sends token, oldpwd, newpwd and confirmpwd to /usersetpwd/setmobilepwd and reads UserSetpwdInfo;
 * nothing here compares newpwd with confirmpwd, both are sent as given, and the two sibling
 * requests differ only in the final path segment.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.UserSetpwdInfo;

import java.lang.reflect.Type;

/**
 * 修改手机端密码
 */
public class UserSetMobilepwdRequest extends Request {
	public UserSetMobilepwdRequest(Activity context, String token, String oldpwd, String newpwd, String confirmpwd) {
		super(context);

		params.put("token", token);
		params.put("oldpwd",oldpwd);
		params.put("newpwd", newpwd);
		params.put("confirmpwd", confirmpwd);
	}

	@Override
	public String getUrl() {
return CommonURL.getCommonAPP() + "/usersetpwd/setmobilepwd";
	}

	@Override
	public Type getType() {
		return new TypeToken<UserSetpwdInfo>() {
		}.getType();
	}
}
