/*
 * Stand-in for the OneAPM/Blueware agent's WebView adapter (com.blueware, a monitoring service).
 */
package com.blueware.agent.android.util.performance;

public class WebViewAdapter {
}
