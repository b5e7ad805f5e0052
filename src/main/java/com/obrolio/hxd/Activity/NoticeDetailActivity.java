/*
 * Shows one notice page in a WebView with JavaScript and built-in zoom enabled, loading the URL
 * passed in the "url" extra.
 */
package com.obrolio.hxd.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obrolio.hxd.R;

public class NoticeDetailActivity extends BaseActivity {
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run before loadUrl, because loadUrl uses the webview field that initView
		// assigns.
		initView();

		String url = getIntent().getStringExtra("url");
		loadUrl(url);
	}

	@Override
	int getLayoutResID() {
		return R.layout.notice_detail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_base_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected boolean setLeft() {
		return super.setLeft();
	}
	
	@Override
	protected String setBackContent() {
		return "返回";
	}

	@Override
	protected String setContent() {
		return "公告详情";
	}

	@Override
	protected void initView() {
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.requestFocus();
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	public void loadUrl(String url) {
		webview.loadUrl(url);
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}
}
