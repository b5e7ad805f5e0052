/*
 * Stand-in for the Weibo SDK's WeiboShareSDK (a share service, not rebuilt). The share API
 * it makes hands a request (its text, MESSAGE_TEXT) to the Weibo app (package com.sina.weibo)
 * by an intent, when that app is installed, and reads the app's answer from the intent the app
 * sends back to the caller (action ACTION_SDK_REQ_ACTIVITY, extra RESP_ERRCODE), handing it to
 * the IWeiboHandler.Response. Without the app the request is refused and the download listener
 * is told.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final String MESSAGE_TEXT = "text";
    public static final String RESP_ERRCODE = "errCode";

    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            private IWeiboDownloadListener downloadListener;

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
                downloadListener = listener;
            }

            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean sendRequest(SendMessageToWeiboRequest request) {
                if (!isWeiboAppInstalled()) {
                    if (downloadListener != null) {
                        downloadListener.onCancel();
                    }
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WEIBO_PACKAGE);
                if (request.message != null && request.message.mediaObject != null) {
                    intent.putExtra(MESSAGE_TEXT, request.message.mediaObject.text);
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra(RESP_ERRCODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(RESP_ERRCODE, -1);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
