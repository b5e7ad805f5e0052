/*
 * Stand-in for the OneAPM/Blueware agent (com.blueware, a monitoring service): told when a page
 * has finished loading.
 */
package com.blueware.agent.android.util.performance;

public interface OneapmWebViewClientApi {
    void onPageFinished(WebViewAdapter adapter, String url);
}
