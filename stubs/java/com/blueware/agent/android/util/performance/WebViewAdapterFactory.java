/*
 * Stand-in for the OneAPM/Blueware agent (com.blueware, a monitoring service): wraps a WebView.
 */
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public class WebViewAdapterFactory {
    public static WebViewAdapter newWebViewAdapter(WebView webView) {
        return new WebViewAdapter();
    }
}
