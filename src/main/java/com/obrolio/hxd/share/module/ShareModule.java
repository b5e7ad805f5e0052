/*
 * React Native module, registered as "sharemodule", that lets JavaScript share a web link, check
 * whether a platform app is installed, and authorize or remove authorization with a platform.
 * Platform numbers are turned into SHARE_MEDIA values by getSharePlatform, except that share
 * treats 5 as an SMS share through the system compose screen. Share work is posted to the main
 * thread, where runtime permissions are requested first. Results go back as strings or as maps
 * whose code is 0 for success, 1 for failure and 2 for cancel. initActivity must run before a
 * non-SMS share or an activity result, because both use the static mActivity.
 */
package com.obrolio.hxd.share.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.obrolio.hxd.R;
import com.obrolio.hxd.utils.SMSContentObserver;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.Iterator;
import java.util.Map;

public class ShareModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    private Context context;
    /**
     * Static, so it is shared by every instance and outlives the module. It is set only by
     * initActivity and used by ShareAction and onActivityResult, while the other calls use
     * getCurrentActivity().
     */
    private static Activity mActivity;
    /**
     * Bound to the main looper. It is used both to post share work and as the handler given to the
     * SMS observer.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 短信读取器
     */
    private SMSContentObserver smsContentObserver;
    /**
     * 是否已经找到验证码
     */
    private boolean smsContentObserverFind = false;

    /**
     * The context is kept for the share thumbnail image and for the permission toast.
     */
    public ShareModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
    }

    public static void initActivity(Activity activity) {
        mActivity = activity;
    }


    /**
     * React methods are called off the UI thread, so the permission requests and activity starts
     * are posted here to run on the main thread.
     */
    private static void runOnMainThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.sharemodule.
        return "sharemodule";
    }

    /**
     * 分享，platform 为 5 时走短信分享
     */
    @ReactMethod
    public void share(String title, String content, String url, int platform, Callback resultCallback) {
        // The web media is built before branching but is used only by the non-SMS branch; the SMS
        // branch builds its text from the raw arguments.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(context, R.mipmap.obrolio_icon));
        web.setDescription(content);
        System.out.print("分享::::description::::" + content);
        System.out.print("分享::::description::::" + platform);
        // Here 5 means SMS, while getSharePlatform maps 5 to FACEBOOK, so isInstall and the
        // authorization calls treat 5 as FACEBOOK.
        if (platform == 5) {
            System.out.print("分享1111::::::::" + platform);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    System.out.print("分享::::::::" + platform);
                    RxPermissions rxPermission = new RxPermissions(getCurrentActivity());
                    rxPermission.request(Manifest.permission.SEND_SMS,
                            Manifest.permission.READ_SMS,
                            Manifest.permission.RECEIVE_SMS).subscribe(granted -> {
                        // RxPermissions emits true only when all three SMS permissions are
                        // granted, and there is no else branch.
                        if (granted) {
                            // The observer is created and registered once, then reused.
                            if (smsContentObserver == null) {
                                smsContentObserver = new SMSContentObserver(getCurrentActivity(), mHandler, null, "obrolio");
                                getCurrentActivity().getContentResolver().
                                        registerContentObserver(Uri.parse("content://sms"),
                                                true, smsContentObserver);
                            }
                            // Both resets run on every SMS share, including when the observer
                            // already existed, so each send starts a new search.
                            smsContentObserverFind = false;
                            smsContentObserver.setGoing(false);
                            // SENDTO with a bare "smsto:" opens the compose screen with no
                            // recipient, leaving the user to choose one.
                            Intent sendIntent = new Intent("android.intent.action.SENDTO");
                            sendIntent.setData(Uri.parse("smsto:"));
                            // Content, or title when content is empty, is joined to url with no
                            // separator: content "Join " and url "U" give "Join U".
                            sendIntent.putExtra("sms_body", (TextUtils.isEmpty(content) ? title : content) + url);
                            // Request code 1002 comes back through onActivityResult, which only
                            // passes it on to UMShareAPI.
                            getCurrentActivity().startActivityForResult(sendIntent, 1002);
                        }
                    });
                }
            });
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RxPermissions rxPermission = new RxPermissions(getCurrentActivity());
                    // A non-SMS share goes ahead only once both storage permissions are granted.
                    rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                        if (granted) {
                            // Uses the static mActivity rather than getCurrentActivity(); a
                            // platform outside 0 to 5 gives getSharePlatform's null.
                            new ShareAction(mActivity).setPlatform(getSharePlatform(platform)).withMedia(web).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                    Log.e("分享:::::开始:::", "::::::::::::::::");
                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    // Each outcome invokes resultCallback once with a plain
                                    // string; onStart only logs.
                                    resultCallback.invoke("分享成功");
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    resultCallback.invoke("分享失败：" + throwable.getMessage());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    resultCallback.invoke("取消分享");
                                }
                            }).share();
                        } else {
                            // When permission is denied only a toast is shown, and resultCallback
                            // is not invoked.
                            Toast.makeText(context, "QQ分享需要存储权限,请先打开权限", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * 是否安装了
     */
    @ReactMethod
    public void isInstall(int platform, Promise promise) {
        // Resolves with a map holding the strings "1" or "0" rather than a boolean, for example
        // {"isInstall":"1"} for platform 2 when that app is installed.
        boolean isInstall = UMShareAPI.get(getCurrentActivity()).isInstall(getCurrentActivity(), getSharePlatform(platform));
        WritableMap installMap = Arguments.createMap();
        if (isInstall) {
            installMap.putString("isInstall", "1");
        } else {
            installMap.putString("isInstall", "0");
        }
        System.out.print("isInstall:" + isInstall);
        promise.resolve(installMap);
    }

    /**
     * 第三方授权
     *
     * @param resultCallback code=0 代表成功；code=1 代表失败；code=2 代表取消
     */
    @ReactMethod
    public void doOauthVerify(int platform, final Callback resultCallback) {
        // getPlatformInfo authorizes and returns the user's platform data in one call; every reply
        // is a map with code and msg.
        UMShareAPI.get(getCurrentActivity()).getPlatformInfo(getCurrentActivity(), getSharePlatform(platform), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("code", "0");
                writableMap.putString("msg", "授权成功!");
                // Every entry the SDK returns is copied as a string after code and msg, so a null
                // value becomes "null" and a key named "code" or "msg" would replace those set
                // above.
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = entry.getKey() + "";
                    String val = entry.getValue() + "";
                    System.out.println(key + ":" + val);
                    writableMap.putString(key, val);
                }
                resultCallback.invoke(writableMap);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("code", "1");
                String message = throwable.getMessage();
                // A message containing this text gets a fixed install hint; any other error has
                // the SDK message appended.
                if (message.contains("没有安装应用")) {
                    writableMap.putString("msg", "授权失败,没有安装应用!");
                } else {
                    writableMap.putString("msg", "授权失败," + throwable.getMessage());
                }

                resultCallback.invoke(writableMap);

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("code", "2");
                writableMap.putString("msg", "用户取消授权!");
                resultCallback.invoke(writableMap);

            }
        });
    }

    /**
     * 删除第三方授权
     */
    @ReactMethod
    public void deleteOauth(int platform, Callback resultCallback) {
        // Removes the stored authorization for the mapped platform and replies with the same 0, 1
        // and 2 codes, with fixed messages and no extra data.
        UMShareAPI.get(getCurrentActivity()).deleteOauth(getCurrentActivity(), getSharePlatform(platform), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("code", "0");
                writableMap.putString("msg", "取消成功!");
                resultCallback.invoke(writableMap);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("code", "1");
                writableMap.putString("msg", "取消失败!");
                resultCallback.invoke(writableMap);

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("code", "2");
                writableMap.putString("msg", "用户取消!");
                resultCallback.invoke(writableMap);

            }
        });
    }

    /**
     * Maps 0 to QQ, 1 to SINA, 2 to WEIXIN, 3 to WEIXIN_CIRCLE, 4 to QZONE and 5 to FACEBOOK; any
     * other value returns null.
     */
    private SHARE_MEDIA getSharePlatform(int platform) {
        SHARE_MEDIA share_media = null;
        switch (platform) {
            case 0:
                share_media = SHARE_MEDIA.QQ;
                break;
            case 1:
                share_media = SHARE_MEDIA.SINA;
                break;
            case 2:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case 3:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 4:
                share_media = SHARE_MEDIA.QZONE;
                break;
            case 5:
                share_media = SHARE_MEDIA.FACEBOOK;
                break;
            default:
                break;

        }
        return share_media;
    }

    /**
     * 分享与第三方授权的回调
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The SDK needs the activity result to finish its share and authorization flows; this uses
        // mActivity, so initActivity must have run first.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Left empty because the ActivityEventListener interface requires it and this module does
     * nothing with new intents.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }
}
