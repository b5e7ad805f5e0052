/*
 * Sends one time string, with no token, to /sync/time-diff-value and reads the reply as
 * DiffTimeInfo; the constructor puts it into params unchanged.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.DiffTimeInfo;

import java.lang.reflect.Type;

public class DiffTimeRequest extends Request{
	public DiffTimeRequest(Activity context, String time) {
		super(context);
		params.put("time",time);
	}

	@Override
	public String getUrl() {
		return CommonURL.getCommonAPP() + "/sync/time-diff-value";
	}

	@Override
	public Type getType() {
		return new TypeToken<DiffTimeInfo>() {
		}.getType();
	}
}
