/*
 * Stand-in for the OneAPM/Blueware agent's WebView adapter (com.blueware, a monitoring service).
 */
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public class WebViewAdapter {
    final WebView webView;

    WebViewAdapter(WebView webView) {
        this.webView = webView;
    }
}
