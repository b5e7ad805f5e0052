/*
 * Stand-in for the OneAPM/Blueware agent (com.blueware, a monitoring service): the page timings
 * are accepted and nothing is sent.
 */
package com.blueware.agent.android.util.performance;

public class OneapmWebViewClientApiImpl implements OneapmWebViewClientApi {
    public static OneapmWebViewClientApi newApi(WebViewAdapter adapter) {
        return new OneapmWebViewClientApiImpl();
    }

    @Override
    public void onPageFinished(WebViewAdapter adapter, String url) {
    }
}
