/*
 * Sends userName to a get-mobile path and reads ForgetStepOneInfo; key is held in a field, not
 * sent, and only selects the path prefix.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.ForgetStepOneInfo;

import java.lang.reflect.Type;

/**
 * 找回密码
 */
public class ForgetStepOneRequest extends Request {
    private int key;
    public ForgetStepOneRequest(Activity context, String userName,int key) {
        super(context);
        params.put("userName",userName);
        this.key=key;
    }

    @Override
    public String getUrl() {
        // Only 1 and 2 are matched exactly; every other key, including 0 and negative values,
        // selects /forgotm/get-mobile.
        if(key==1){
            return CommonURL.getCommonAPP() +"/forgot/get-mobile";
        }else if(key==2){
            return CommonURL.getCommonAPP() +"/forgott/get-mobile";
        }else 
        	return CommonURL.getCommonAPP() +"/forgotm/get-mobile";
    }

    @Override
    public Type getType() {
        return new TypeToken<ForgetStepOneInfo>(){}.getType();
    }
}
