/*
 * Stand-in for the WeChat SDK's WXAPIFactory (a share service, not rebuilt). The API it
 * makes hands a share request to the WeChat app (package com.tencent.mm) by an intent, when
 * that app is installed (sendReq answers false without it). The WeChat app answers by
 * starting the caller's <package>.wxapi.WXEntryActivity with the extras RESP_ERRCODE,
 * RESP_ERRSTR, RESP_TRANSACTION; handleIntent reads them and calls onResp.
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
    public static final String APP_ID = "_wxapi_appid";
    public static final String APP_PACKAGE = "_mmessage_appPackage";
    public static final String REQ_TRANSACTION = "_wxapi_basereq_transaction";
    public static final String REQ_SCENE = "_wxapi_sendmessagetowx_req_scene";
    public static final String REQ_TITLE = "_wxobject_title";
    public static final String REQ_WEBPAGE_URL = "_wxwebpageobject_webpageUrl";
    public static final String RESP_ERRCODE = "_wxapi_baseresp_errcode";
    public static final String RESP_ERRSTR = "_wxapi_baseresp_errstr";
    public static final String RESP_TRANSACTION = "_wxapi_baseresp_transaction";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered = appId;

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
                registered = id;
                return installed();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed()) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WECHAT_PACKAGE);
                intent.putExtra(APP_ID, registered);
                intent.putExtra(APP_PACKAGE, context.getPackageName());
                intent.putExtra(REQ_TRANSACTION, req.transaction);
                if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                    intent.putExtra(REQ_SCENE, send.scene);
                    if (send.message != null) {
                        intent.putExtra(REQ_TITLE, send.message.title);
                        if (send.message.mediaObject != null) {
                            intent.putExtra(REQ_WEBPAGE_URL, send.message.mediaObject.webpageUrl);
                        }
                    }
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
                resp.errStr = intent.getStringExtra(RESP_ERRSTR);
                resp.transaction = intent.getStringExtra(RESP_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
