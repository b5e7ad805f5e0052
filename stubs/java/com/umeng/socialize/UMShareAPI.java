/*
 * Stand-in for Umeng share's UMShareAPI (com.umeng.socialize, a share/sign-in service). A share
 * or a sign-in starts the platform's app (by its package) for a result; that app's answer comes
 * back either as the activity result the host forwards to onActivityResult, or through the
 * callback activities (WXCallbackActivity, WBShareCallBackActivity, ShareCallbackActivity) that
 * app starts, with "errCode" 0 (done), -2 (cancelled) or another code (failed). A sign-in's
 * answer carries the user's fields as string extras. A platform whose app is not installed
 * fails with "没有安装应用".
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_DELETE = 1, ACTION_GET_PROFILE = 2;
    /** The request code of every platform app this stand-in starts for a result. */
    public static final int REQUEST_CODE = 7001;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingShare;
    private UMAuthListener pendingAuth;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    private static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            default:
                return "com.facebook.app";
        }
    }

    /** WeChat answers through its callback activity, the others as the host's activity result. */
    private static int requestCodeOf(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE ? 0 : REQUEST_CODE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (platform == null) return false;
        try {
            activity.getPackageManager().getPackageInfo(packageOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    synchronized void doShare(ShareAction action) {
        if (action.platform == null) {
            action.listener.onError(null, new Throwable("没有指定分享平台"));
            return;
        }
        action.listener.onStart(action.platform);
        if (!isInstall(action.activity, action.platform)) {
            action.listener.onError(action.platform, new Throwable("没有安装应用"));
            return;
        }
        pendingPlatform = action.platform;
        pendingShare = action.listener;
        pendingAuth = null;
        action.activity.startActivityForResult(new Intent(Intent.ACTION_SEND).setPackage(packageOf(action.platform)),
                requestCodeOf(action.platform));
    }

    public synchronized void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (platform == null || !isInstall(activity, platform)) {
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装应用"));
            return;
        }
        pendingPlatform = platform;
        pendingAuth = listener;
        pendingShare = null;
        activity.startActivityForResult(new Intent(Intent.ACTION_MAIN).setPackage(packageOf(platform)),
                requestCodeOf(platform));
    }

    public synchronized void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (platform == null) {
            listener.onError(null, ACTION_DELETE, new Throwable("没有指定平台"));
            return;
        }
        listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
    }

    /** The platform app's answer as an activity result (QQ, Weibo, Facebook). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingPlatform == null || requestCode != requestCodeOf(pendingPlatform)) return;
        answer(resultCode == Activity.RESULT_OK ? 0 : resultCode == Activity.RESULT_CANCELED ? -2 : resultCode, data);
    }

    /** The platform app's answer through a callback activity. */
    public void onCallbackIntent(Intent intent) {
        if (pendingPlatform == null) return;
        answer(intent.getIntExtra("errCode", -1), intent);
    }

    private synchronized void answer(int errCode, Intent data) {
        SHARE_MEDIA platform = pendingPlatform;
        UMShareListener share = pendingShare;
        UMAuthListener auth = pendingAuth;
        pendingPlatform = null;
        pendingShare = null;
        pendingAuth = null;
        if (share != null) {
            if (errCode == 0) share.onResult(platform);
            else if (errCode == -2) share.onCancel(platform);
            else share.onError(platform, new Throwable("错误码:" + errCode));
        } else if (auth != null) {
            if (errCode == 0) {
                Map<String, String> user = new HashMap<>();
                Bundle extras = data == null ? null : data.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        if (!"errCode".equals(key)) user.put(key, String.valueOf(extras.get(key)));
                    }
                }
                auth.onComplete(platform, ACTION_GET_PROFILE, user);
            } else if (errCode == -2) {
                auth.onCancel(platform, ACTION_GET_PROFILE);
            } else {
                auth.onError(platform, ACTION_GET_PROFILE, new Throwable("错误码:" + errCode));
            }
        }
    }
}
