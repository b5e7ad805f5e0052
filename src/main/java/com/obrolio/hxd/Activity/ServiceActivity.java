/*
 * Shows a web page in an embedded WebView with JavaScript enabled, keeping every link the page
 * follows inside that same view. The hardware back key steps back through the page history before
 * leaving the screen. The screen finishes itself whenever it is paused, so each return to it
 * starts a fresh page load.
 */
package com.obrolio.hxd.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrolio.hxd.R;

public class ServiceActivity extends BaseActivity {
    private WebView mWebView;

    /**
     * Starts this screen from the given activity with a plain intent that carries no extras.
     */
    public static void invoke(Activity context, String p, String f, String n){
        Intent intent = new Intent(context, ServiceActivity.class);
        context.startActivity(intent);
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSetting = mWebView.getSettings();
        // Scripts on the loaded page run only with this on; the lint annotation on initView
        // suppresses the warning this call raises.
        webSetting.setJavaScriptEnabled(true);

        mWebView.loadUrl("http://chat.looyu.com/chat/chat/p.do?c=LOOYU_COMPANY_ID&f=LOOYU_FORM_ID&n=LOOYU_CHAT_NAME");
        // Without a client, a WebView hands followed links to another app; this client keeps them
        // here.
        mWebView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the page has history; otherwise the default key handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only the back id is handled here; any other id falls through and is ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected boolean setLeft() {
        return true;
    }

    @Override
    protected String setContent() {
        return "在线客服";
    }

    @Override
    protected boolean setRight() {
        return false;
    }

    @Override
    int getLayoutResID() {
        return R.layout.activity_service;
    }

    /**
     * Loads each requested URL in the same view and returns true so the system does no further
     * loading for it.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);//使用当前WebView处理跳转
            return true;//true表示此事件已在此处理
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen for any reason ends it, discarding the page state.
        finish();
    }

    @Override
    boolean isShowLockSetupActivity() {
        return true;
    }
}
