/*
 * Stand-in for the Weibo SDK's IWeiboHandler (a share service, not rebuilt): receives the
 * Weibo app's answer to a share request.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
