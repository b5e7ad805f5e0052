/*
 * Shares a fixed promotional message through QQ, Qzone, WeChat, Sina Weibo, SMS, email and the
 * clipboard, all from static state. shareInit must run first: it stores the activity in mContext
 * and builds every SDK handle that the share methods read, so any other call before it
 * dereferences null fields. QQ and Qzone shares run on a new thread, and on completion sign a
 * report with an MD5 of a prefix, the saved token, a channel code ("2" for QQ, "3" for Qzone) and
 * the current time, then send it through GetSecondRequest; a successful reply shows a reward
 * toast. Sina sharing goes through registerWeibo, which authorizes only when no token was saved,
 * then calls sendSina.
 */
package com.obrolio.hxd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.request.GetSecondRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 说明：用于分享的工具类
 */
@SuppressLint("NewApi")
public class ShareUtils {

    /**
     * title and content are joined as one string for the QQ and Qzone summaries, SMS, email and
     * clipboard text, while content alone is the target link for QQ and Qzone.
     */
    private  static String title = "这是一款很会赚钱的APP,还不赶紧试一下！";
    private   static String content="http://app.lendshare.example/html/register";
    /**
     * Set only by shareInit; every share method uses this activity for SDK calls, toasts and
     * startActivityForResult, so results land in that activity's onActivityResult.
     */
    public static Activity mContext;
    public static Tencent mTencent;
    public static QzoneShare mQzoneShare;
    public static QQShare mQQShare;
    public static Weibo mWeibo = null;
    public static  IWXAPI wxApi;
    private static WeiboAuth mWeiboAuth;
    private static Oauth2AccessToken mAccessToken;

    public static IWeiboShareAPI  mWeiboShareAPI ;

    /**
     * Each call replaces every static handle, so the activity passed most recently is the one all
     * later shares use.
     */
    public static void shareInit(Activity activity){
        mContext = activity;
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext()); // 创建实例
        mQzoneShare = new QzoneShare(mContext.getApplicationContext(), mTencent.getQQToken()); // 创建QQ空间分享实例
        mQQShare = new QQShare(mContext.getApplicationContext(), mTencent.getQQToken());
        mWeibo = new Weibo(mContext, mTencent.getQQToken());// 创建腾讯微博实例
        // The WeChat API is registered here with the same app id, so shareToWechat can call
        // sendReq without registering again.
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // 实例化新浪微博鉴权对象
        String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write";
         // The redirect link and SCOPE given here are used only when registerWeibo has to
         // authorize.
         mWeiboAuth = new WeiboAuth(mContext, "YOUR_SINA_APP_KEY",
                "http://app.lendshare.example/html/register", SCOPE);
         mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, "YOUR_SINA_APP_KEY");
    }

    private static void registerWeibo() {

        // 读取已保存的 AccessToken，没有保存过时先进行授权
        Oauth2AccessToken mOauth2AccessToken =  PreManager.instance(mContext).getSinaToken();
        // An expiry time of 0 is taken to mean no token was ever saved; any nonzero expiry time,
        // even an old one, goes straight to sendSina without authorizing.
        if (mOauth2AccessToken.getExpiresTime() == 0L) {
            mWeiboAuth.anthorize(new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException e) {
                    Toast.makeText(mContext, "Auth exception : " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                    System.out.println("卡卡卡卡卡卡卡卡");
                }

                @Override
                public void onComplete(Bundle values) {
                    // Only a valid session is saved and followed by sendSina, so the share
                    // continues right after the first login; an invalid one only shows a failure
                    // toast.
                    mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                    if (mAccessToken.isSessionValid()) {
                        // 保存 Token
                        PreManager.instance(mContext).setSinaToken(mAccessToken);
                        Utils.showToast(mContext, "登录成功");
                        System.out.println("xinlangdenluchenggong.......");
                        sendSina();
                    } else {
                       Utils.showToast(mContext, "登录失敗");
                    }
                }

                @Override
                public void onCancel() {
                    Toast.makeText(mContext, "取消分享", Toast.LENGTH_LONG).show();
                }
            });
        }else{
            sendSina();
        }
    }
    /**
     * 分享到QQ空间
     */
    public static void shareToQzone() {
        Bundle params = new Bundle();
        // Image-text type is chosen, and the image list passed with it is built empty.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
                QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);// 标题
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, title+content);// 摘要
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, content);// 内容地址
        ArrayList<String> imageUrls = new ArrayList<String>();
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        doShareToQzone(params);
    }

    /**
     * 分享给朋友
     */
    public static void shareToQQ() {
        Bundle bundle = new Bundle();
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);// 标题
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, content);// 内容地址
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, title+content);// 摘要
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "");// 网络图片地址
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");// 应用名称
        // Default type with extra mode 0; the image URL is an empty string.
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);// 分享的附加模式
        doShareToQQ(bundle);
    }

    /**
     * 分享给朋友
     */
    public static void doShareToQQ(final Bundle params) {
        // The SDK call runs on a new worker thread, and its listener callbacks come from the SDK.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mQQShare.shareToQQ(mContext, params, new IUiListener() {

                    @Override
                    public void onError(UiError error) {
                    }

                    @Override
                    public void onComplete(Object response) {
                        System.out.println("qq分享成功");
                        // The same nowTimes value is put into the signed text and sent as a
                        // string, so the timestamp in the request matches the one that was signed.
                        long nowTimes = System.currentTimeMillis();
                        String token = PreManager.instance(mContext).getToken();
                        // For a token "abc" and time 1000 the signed text is the prefix followed
                        // by "abc21000"; "2" marks a QQ share.
                        String signText = "YOUR_SIGN_SALT" + token + "2"
                                + nowTimes;
                        String signed = MD5Utils.getMD5Str(signText);
                        // The token is read again from PreManager rather than reusing the local
                        // token variable; errors, false results and failures are silently ignored.
                        GetSecondRequest.getSectond(mContext, PreManager
                                .instance(mContext).getToken(), "2", nowTimes
                                + "", signed, new HttpManager.OnHttpListener() {

                            @Override
                            public void onSuccess(Result result) {
                                Utils.showToast(mContext.getApplicationContext(),
                                        "分享成功,获得一次秒投特权");
                            }

                            @Override
                            public void onSuccessFalse() {

                            }

                            @Override
                            public void onHttpStart() {

                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }).start();
    }

    /**
     * 分享到QQ空间
     */
    public static void doShareToQzone(final Bundle params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mQzoneShare.shareToQzone(mContext, params, new IUiListener() {

                    @Override
                    public void onError(UiError e) {
                       // Unlike the QQ path, Qzone errors and cancels show a toast with the error
                       // text.
                       Utils.showToast(mContext.getApplicationContext(), " e"
                                + e.toString());
                    }

                    @Override
                    public void onComplete(Object response) {

                        long nowTimes = System.currentTimeMillis();

                        String token = PreManager.instance(mContext).getToken();
                        // Channel "3" separates Qzone rewards from QQ rewards ("2"); the signing
                        // steps are otherwise the same as in doShareToQQ.
                        String signText = "YOUR_SIGN_SALT" + token + "3"
                                + nowTimes;
                        String signed = MD5Utils.getMD5Str(signText);
                        GetSecondRequest.getSectond(mContext, PreManager
                                .instance(mContext).getToken(), "3", nowTimes
                                + "", signed, new HttpManager.OnHttpListener() {

                            @Override
                            public void onSuccess(Result result) {
                                Utils.showToast(mContext.getApplicationContext(),
                                        "分享成功,获得一次秒投特权");
                            }

                            @Override
                            public void onSuccessFalse() {

                            }

                            @Override
                            public void onHttpStart() {

                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        Utils.showToast(mContext.getApplicationContext(), " onCancel");
                    }
                });

            }
        }).start();

    }
    /**
     * share 0 sends to a chat session and any other value posts to the timeline; the value is
     * stored in Contens.Wxqu before the request is sent.
     */
    public static void shareToWechat(int share) {
        Contens.Wxqu=share;
        System.out.println("执行了微信分享的方法：：：：");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://app.lendshare.example/html/register";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title ="示例应用";
        msg.description ="这是一款很会赚钱的APP,还不赶紧试一下！";
        // The logo is decoded on each call and recycled by bmpToByteArray once it has been
        // encoded, since needRecycle is true.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.logo_waibao);

        msg.thumbData = bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = share==0? SendMessageToWX.Req.WXSceneSession: SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }
    // 把图片压缩成 PNG 字节数组，用作微信分享的缩略图
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Android ignores the quality argument for PNG because PNG is lossless, so 100 has no
        // effect on the output.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens after compress has written all bytes, so the caller must not use
            // bmp again when needRecycle is true.
            bmp.recycle();
        }

        // The bytes are copied out before close; closing a ByteArrayOutputStream has no effect, so
        // the catch only logs.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, so "webpage" at time 1000 gives
        // "webpage1000"; a null type gives just "1000".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 调用短信分享
     */
    public static void  shareMessage(){
        // An empty smsto: address opens the SMS app with no recipient, leaving the user to choose
        // one.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body",title+content);
        intent.putExtra("exit_on_sent", true);
        // Request code 2 is what the activity sees in onActivityResult for the SMS share.
        mContext.startActivityForResult(intent, 2);
    }

    /**
     * 分享到邮箱
     */
    public static void shareEmail (){
        Intent data=new Intent(Intent.ACTION_SEND);
        // The chooser lists apps that accept this type; request code 1001 identifies the email
        // result.
        data.setType("plain/text");
        String emailSubject = "共享软件";
        data.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        data.putExtra(Intent.EXTRA_TEXT, title+content);
        mContext.startActivityForResult(Intent.createChooser(data, "请选择邮件发送软件"), 1001);
           }

    /**
     * 分享链接
     */
    public static  void shareLink(){
        ClipboardManager cmb = (ClipboardManager)mContext.
                getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "simple text" is only a description for the clip; the copied text is title
        // plus content.
        ClipData clip = ClipData.newPlainText("simple text",title+content);
        cmb.setPrimaryClip(clip);
       Utils.showToast(mContext, "已复制");
    }

    /**
     * 分享给新浪微博
     */
    public static void shareSina() {
        // All Sina sharing goes through the token check in registerWeibo.
        registerWeibo();
    }
    public static void sendSina(){
        boolean weiboInstalled=mWeiboShareAPI.isWeiboAppInstalled();
        System.out.println("fasongdaoxinlangweibo...................");
        // When the Weibo app is missing, only a download listener with an empty cancel handler is
        // registered, and the request is still sent below.
        if(!weiboInstalled){
            mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
                @Override
                public void onCancel() {

                }
            });
        }
        // registerApp is called on every send, just before the request is built.
        mWeiboShareAPI.registerApp();
            // 创建微博分享消息对象
            WeiboMessage weiboMessage = new WeiboMessage();
            weiboMessage.mediaObject = getTextObj();

            // 发送请求消息到微博，唤起微博分享界面
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            // The current milliseconds act as the transaction id, with no type prefix as
            // buildTransaction would add.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = weiboMessage;
            mWeiboShareAPI.sendRequest(request);

    }
    public static TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // The Weibo message carries only the register link, without the title used on the other
        // channels.
        textObject.text = "http://app.lendshare.example/html/register";
        return textObject;
    }

}
