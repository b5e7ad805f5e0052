/*
 * Sends forgotToken and code to a verify-code path and reads ForgetStepSecdInfo; key is kept out
 * of params and only picks the path prefix.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.ForgetStepSecdInfo;

import java.lang.reflect.Type;

/**
 * 忘记密码校验验证码
 */
public class ForgetPswSecdRequest extends Request {
    private int key;
    public ForgetPswSecdRequest(Activity context, String forgotToken, String code, int key) {
        super(context);
        params.put("forgotToken",forgotToken);
        params.put("code",code);
        this.key=key;
    }

    @Override
    public String getUrl() {
        // key 1 gives /forgot/verify-code, key 2 gives /forgott/verify-code, and any other value,
        // e.g. 0 or 3, falls through to /forgotm/verify-code.
        if(key==1){
            return CommonURL.getCommonAPP() +"/forgot/verify-code";
        }else if(key==2){
            return CommonURL.getCommonAPP() +"/forgott/verify-code";
        }else 
        	return CommonURL.getCommonAPP() +"/forgotm/verify-code";
    }

    @Override
    public Type getType() {
        return new TypeToken<ForgetStepSecdInfo>(){}.getType();
    }
}
