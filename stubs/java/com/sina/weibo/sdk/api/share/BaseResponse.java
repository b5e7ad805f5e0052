/*
 * Stand-in for the Weibo SDK's BaseResponse (a share service, not rebuilt): the Weibo app's
 * answer, errCode one of WBConstants.ErrorCode.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
