/*
 * Stand-in for the WeChat SDK's WXAPIFactory (a share service, not rebuilt). The API it
 * makes hands a share request (its scene) to the WeChat app (package com.tencent.mm) by an
 * intent, when that app is installed (sendReq answers false without it). The WeChat app
 * answers by starting the caller's <package>.wxapi.WXEntryActivity with the extra
 * RESP_ERRCODE; handleIntent reads it and calls onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String REQ_SCENE = "scene";
    public static final String RESP_ERRCODE = "errCode";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean installed() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String id) {
                return installed();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed()) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WECHAT_PACKAGE);
                if (req instanceof SendMessageToWX.Req) {
                    intent.putExtra(REQ_SCENE, ((SendMessageToWX.Req) req).scene);
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra(RESP_ERRCODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(RESP_ERRCODE, BaseResp.ErrCode.ERR_OK);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
