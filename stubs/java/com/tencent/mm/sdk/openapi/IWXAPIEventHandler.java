/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (a share service, not rebuilt): receives
 * what the WeChat app sends, through IWXAPI.handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
