/*
 * Exposes scanning, web view and "go home" actions to React Native under the module name
 * "ShaomaModule". The scanning and web view methods first store the supplied token in the static
 * Constants.token and then launch their activity from getCurrentActivity(). goHome sends the
 * current task to the background, shows the launcher and hides the soft keyboard.
 */
package com.obrolio.hxd.shaoma;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.obrolio.hxd.Constants;
import com.obrolio.hxd.webview.WebViewActivity;

public class ShaomaModule extends ReactContextBaseJavaModule {

    public ShaomaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ShaomaModule";
    }

    @ReactMethod
    public void startSaomaActivity(String qrpay_main_protocol, String qrpay_passive_protocol, String qrpay_main_pattern, String token, Callback callback) {
    	// callback must be non-null, because toString is called on it here.
    	Log.e("ShaomaModule===", callback.toString());
        // Each call overwrites the shared token before the next screen starts.
        Constants.token = token;
        // The arguments are reordered: this method receives (main protocol, passive protocol,
        // pattern), but ScanCodeActivity expects the callback first, then main protocol, pattern
        // and passive protocol.
        ScanCodeActivity.startSaomaActivity(getCurrentActivity(), callback,
                                            qrpay_main_protocol, qrpay_main_pattern, qrpay_passive_protocol );
    }

    @ReactMethod
    public void startWebviewActivity(String url, String leftTitle, String title, String token) {
        Constants.token = token;
        // The last two WebViewActivity arguments are fixed as null and "0" for every call from
        // JavaScript.
        WebViewActivity.invoke(getCurrentActivity(), url, leftTitle, title, null,"0");
    }

    @ReactMethod
    public void goHome() {
        // Every step calls getCurrentActivity() again, so goHome needs a foreground activity
        // throughout.
        getCurrentActivity().moveTaskToBack(true);// 设为ture等同于home键按出效果
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting ACTION_MAIN with CATEGORY_HOME opens the device's home screen.
        getCurrentActivity().startActivity(homeIntent);
        // With false, the task is moved back only if this activity is the root of its task.
        getCurrentActivity().moveTaskToBack(false);
        InputMethodManager imManager = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the current window's token only when the input method
        // service is available.
        if (imManager != null) {
            imManager.hideSoftInputFromWindow(getCurrentActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }




}
