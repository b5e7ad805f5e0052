/*
 * Sends which and n, with no token, to /computes/over-due-list and reads the reply as WeekInfo;
 * both are strings placed into params unchanged.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.WeekInfo;

import java.lang.reflect.Type;

/**
 * 逾期情况
 */

public class WeekRequest extends Request {
	public WeekRequest(Activity context,String which,String n) {
		super(context);
		params.put("which", which);
		params.put("n",n);
	}

	@Override
	public String getUrl() {
		return CommonURL.getCommonAPP() + "/computes/over-due-list";
	}

	@Override
	public Type getType() {
		return new TypeToken<WeekInfo>() {
		}.getType();
	}
}
