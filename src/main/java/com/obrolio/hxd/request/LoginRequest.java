/*
 * Posts userName, password, deviceToken and os to /users/login and reads the reply as UserInfo; no
 * token is sent, and all four strings go into params as the caller passes them.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.UserInfo;

import java.lang.reflect.Type;

/**
 * 登陆接口
 */
public class LoginRequest extends Request{
    public LoginRequest(Activity context,String userName, String password,String deviceToken,String os) {
        super(context);
        params.put("userName",userName);
        params.put("password", password);
        params.put("deviceToken", deviceToken);
        params.put("os", os);
    }

    @Override
    public String getUrl() {
        return CommonURL.getCommonAPP()+"/users/login";
    }

    @Override
    public Type getType() {
        return new TypeToken<UserInfo>(){}.getType();
    }
}
