/*
 * Stand-in for Umeng share's WXCallbackActivity (com.umeng.socialize): the activity the WeChat app
 * starts with its answer ("errCode"); the answer goes to UMShareAPI and the activity
 * closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI.get(this).onCallbackIntent(getIntent());
        finish();
    }
}
