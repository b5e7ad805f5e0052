/*
 * Stand-in for Umeng share's ShareCallbackActivity (com.umeng.socialize): the activity the Alipay app
 * starts with its answer ("errCode"); the answer goes to UMShareAPI and the activity
 * closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class ShareCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI.get(this).onCallbackIntent(getIntent());
        finish();
    }
}
