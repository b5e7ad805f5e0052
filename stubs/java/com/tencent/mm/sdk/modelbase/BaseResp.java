/*
 * Stand-in for the WeChat SDK's BaseResp (a share service, not rebuilt): the WeChat app's
 * answer, errCode one of ErrCode.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
