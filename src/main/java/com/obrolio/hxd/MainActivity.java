/*
 * Fills the shared Constants when it is created: the app version, the device's ANDROID_ID and the
 * default WebView user agent. It then creates the ReactApplicationContext and hands itself to
 * Constants.reactActivity and to ShareModule. Afterwards it forwards resume and activity results
 * into that context.
 */
package com.obrolio.hxd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.obrolio.hxd.share.module.ShareModule;
import com.obrolio.hxd.utils.PhoneUtil;

/**
 * The React Native host's activity: the JavaScript app runs over it, with its native modules
 * (rn.HxdReactPackage) on reactContext. Native screens reach JavaScript through sendEvent.
 */
public class MainActivity extends Activity {
    /**
     * Null until onCreate runs; onResume, onActivityResult and sendEvent all dereference it.
     */
    public ReactApplicationContext reactContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.visionname = PhoneUtil.getAppVersion(this);
        Constants.deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Constants.ua = WebSettings.getDefaultUserAgent(this);
        // A new context is made on every onCreate, so a recreated activity gets a fresh one, and
        // Constants.reactActivity then points at the newest instance.
        reactContext = new ReactApplicationContext(this);
        Constants.reactActivity = this;
        ShareModule.initActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactContext.onHostResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on, so a module that started an activity through reactContext can
        // receive its answer.
        reactContext.onActivityResult(this, requestCode, resultCode, data);
    }

    public void sendEvent(String eventName, WritableMap params) {
        // Emits on JavaScript's RCTDeviceEventEmitter under eventName; JavaScript listeners
        // registered for that name receive params.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
