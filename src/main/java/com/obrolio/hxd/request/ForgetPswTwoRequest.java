/*
 * Sends forgotToken to a send-code path and reads the reply as UserSetpwdInfo; key is stored in a
 * field, never sent, and only chooses the prefix.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.UserSetpwdInfo;

import java.lang.reflect.Type;

public class ForgetPswTwoRequest extends Request{
    private int key;
    public ForgetPswTwoRequest(Activity context, String forgotToken,int key) {
        super(context);
        params.put("forgotToken",forgotToken);
        this.key=key;
    }

    @Override
    public String getUrl() {
        // 1 maps to /forgot/, 2 to /forgott/, and every other value to /forgotm/; e.g. key 5
        // yields /forgotm/send-code.
        if(key==1){
            return CommonURL.getCommonAPP() +"/forgot/send-code";
        }else if(key==2){
            return CommonURL.getCommonAPP() +"/forgott/send-code";
        }else 
        	return CommonURL.getCommonAPP() +"/forgotm/send-code";
    }

    @Override
    public Type getType() {
        return new TypeToken<UserSetpwdInfo>(){}.getType();
    }
}
