/*
 * Stand-in for the WeChat SDK's BaseReq (a share service, not rebuilt): a request for the
 * WeChat app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
