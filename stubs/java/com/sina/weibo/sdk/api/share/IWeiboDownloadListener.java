/*
 * Stand-in for the Weibo SDK's IWeiboDownloadListener (a share service, not rebuilt): told
 * when the user declines to install the Weibo app.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
    void onCancel();
}
