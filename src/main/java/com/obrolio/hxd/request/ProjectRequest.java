/*
 * Posts token and n to /users/my-invest-records and reads ProjectInfo; constructor arguments go
 * straight into params, and getUrl rebuilds the URL from CommonURL's base on each call.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.ProjectInfo;

import java.lang.reflect.Type;

/**
 * 我的项目
 */
public class ProjectRequest extends Request{
	public ProjectRequest(Activity context, String token,String n) {
		super(context);
		params.put("token", token);
		params.put("n",n);
	}

	@Override
	public String getUrl() {
		return CommonURL.getCommonAPP()+"/users/my-invest-records";
	}

	@Override
	public Type getType() {
		return new TypeToken<ProjectInfo>() {
		}.getType();
	}
}
