/*
 * Sends setPasswordToken, password and code to a set-password path and reads UserSetpwdInfo; key
 * stays outside params and picks the prefix with the same mapping as the other forget requests.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.UserSetpwdInfo;

import java.lang.reflect.Type;

/**
 * 忘记密码重置密码
 */
public class ForgetPwdFourRequest extends Request{
    private int key;
    public ForgetPwdFourRequest(Activity context, String setPasswordToken, String password, String code,int key) {
        super(context);
        params.put("setPasswordToken",setPasswordToken);
        params.put("password", password);
        params.put("code", code);
        this.key=key;
    }

    @Override
    public String getUrl() {
        // 1 gives /forgot/, 2 gives /forgott/, anything else /forgotm/, so the same key has to be
        // passed to each forget request for all of them to use one prefix.
        if(key==1){
            return CommonURL.getCommonAPP() +"/forgot/set-password";
        }else if(key==2){
            return CommonURL.getCommonAPP() +"/forgott/set-password";
        }else 
        	return CommonURL.getCommonAPP() +"/forgotm/set-password";
    }

    @Override
    public Type getType() {
        return new TypeToken<UserSetpwdInfo>(){}.getType();
    }
}
