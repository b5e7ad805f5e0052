/*
 * Exposes native helpers to React Native JavaScript and drives the customer-service chat flow.
 * Session values passed from JS (token, user name, phone, channel) are stored in static Constants
 * fields, and syncData also saves the first three through SpUtils. Other methods answer JS through
 * callbacks or trigger network requests, clipboard copies and task moves. The chat flow runs
 * startKefu, then getPermission, then initkefu, and then either getPeers directly or
 * startKFService, which initializes the chat SDK on a background thread and calls getPeers on
 * success. getPeers ends in a peer-choice dialog or ChatActivity, and loadingDialog is shared
 * along this chain, so getPermission must run first to create it.
 */
package com.obrolio.hxd.kefu;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.obrolio.hxd.Constants;
import com.obrolio.hxd.application.Myapplication;
import com.obrolio.hxd.domain.SplashBoot;
import com.obrolio.hxd.kefu.kefuNative.chat.ChatActivity;
import com.obrolio.hxd.kefu.kefuNative.chat.LoadingFragmentDialog;
import com.obrolio.hxd.kefu.kefuNative.chat.PeerDialog;
import com.obrolio.hxd.net.Network;
import com.obrolio.hxd.net.ProgressSubscriber;
import com.obrolio.hxd.utils.SpUtils;
import com.obrolio.hxd.utils.UIUtils;
import com.obrolio.hxd.utils.UpGradeAppUtils;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.utils.NetUtils;
import com.oneapm.agent.android.OneApmAgent;
import com.oneapm.agent.android.core.utils.ContextConfig;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class KefuModule extends ReactContextBaseJavaModule {

    /**
     * Created fresh in getPermission on every chat start, shown in initkefu, and dismissed either
     * right away or in the SDK init callbacks.
     */
    private LoadingFragmentDialog loadingDialog;
    /**
     * Set back to true when there is no network, when peers are fetched, or when SDK init fails.
     */
    private boolean canStartChat = true;
    /**
     * Holds the last first-launch flag read by getBootFirst.
     */
    private boolean appFirst;

    public KefuModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // The name JavaScript uses to reach this module through NativeModules.
        return "KefuModule";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Returns an empty map, so no constants are exported to JavaScript.
        return new HashMap<>();
    }

    @ReactMethod
    public void startActivity(ReadableMap data) {
        // The four values go into static Constants fields before launching, so they stay updated
        // even if no activity is available below.
        Constants.token = data.getString("token");
        Log.e("token", ":::kefu::::: ");
        Constants.userName = data.getString("username");
        Constants.moblePhone = data.getString("phone");
        Constants.channelID = data.getString("channelID");
        Activity currentActivity = getCurrentActivity();
        if (null != currentActivity) {
            Intent intent = new Intent(currentActivity, KefuActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts KefuActivity in a new task rather than stacking it on
            // the caller's.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }
    }

    @ReactMethod
    public void startKefu(ReadableMap data) {
        Constants.token = data.getString("token");
        Log.e("token", ":::kefu::::: ");
        Constants.userName = data.getString("username");
        Constants.moblePhone = data.getString("phone");
        Constants.channelID = data.getString("channelID");
        // Starts the permission check chain that ends in SDK init and the chat screen.
        getPermission();
    }

    @ReactMethod
    public void isQidongGotoLogin(Callback resultCallback) {
        resultCallback.invoke(Constants.toLogin);
    }

    @ReactMethod
    public void isfirst(Callback resultCallback) {
        resultCallback.invoke(Constants.isFirst);
    }

    @ReactMethod
    public void syncData(ReadableMap data) {
        // Unlike startKefu, this also saves token, name and phone through SpUtils and leaves
        // channelID alone. Any exception is printed and swallowed, so fields assigned before the
        // failure keep their new values.
        try {
            Constants.token = data.getString("token");
            Log.e("token", ":::syncData::::: ");
            Constants.userName = data.getString("username");
            Constants.moblePhone = data.getString("phone");
            SpUtils.saveData("token", Constants.token);
            SpUtils.saveData("userName", Constants.userName);
            SpUtils.saveData("moblePhone", Constants.moblePhone);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void initOneapmParams(String data) {
        // The same user id is used as the monitoring search value and as the user_id entry in the
        // extra map.
        HashMap<String, String> oneapmDatas = new HashMap<String, String>();
        oneapmDatas.put("user_id", data);
        ContextConfig cfg = new ContextConfig();
        //这里代表监视器中，客户自定义的value， 方便使用者根据这个标识在ONEAPM的监视器中快速找到该用户的监视片段。
        cfg.setSearchValue(data);
        //ContextCfg 中的extra用来描述用户异常时候，用户自定义的一些相应参数，可以描述当时app的状态。
        cfg.setExtra(oneapmDatas);
        OneApmAgent.setContextConfig(cfg);
    }

    @ReactMethod
    public void zhanTie(String data) {
        Log.e("webview:::::", "粘贴:::::::::");
        // Copies the given text to the clipboard under the label "text", then shows a confirmation
        // toast.
        ClipboardManager clipboardManager = (ClipboardManager) getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", data);
        clipboardManager.setPrimaryClip(mClipData);
        UIUtils.showToast("复制成功");
    }

    @ReactMethod
    public void getBootFirst() {
        // The key is prefixed with Constants.visionname, so each value of it keeps its own flag,
        // defaulting to true. The flag becomes false only in onNext, so a failed request leaves it
        // true and a later call sends the request again.
        appFirst = (boolean) SpUtils.getData(Constants.visionname + "appFirst", true);
        if (appFirst) {
            Network.getInstance().getBootFirlst().subscribe(new ProgressSubscriber<List>() {
                @Override
                public void onNext(List dataBean) {
                    SpUtils.saveData(Constants.visionname + "appFirst", false);
                }
            });
        }
    }

    @ReactMethod
    public void getModelAndVersion(Callback resultCallback) {
        String model = Build.MODEL;
        String SYSVersion = Build.VERSION.RELEASE;
        // The callback receives two arguments, the device model first and the OS release string
        // second.
        resultCallback.invoke(model, SYSVersion);
        Log.e("系统版本::::::", "Product Model: " + android.os.Build.MODEL + "," + android.os.Build.VERSION.RELEASE);
    }

    @ReactMethod
    public void getChannel(Callback resultCallback) {
        // Reads the channel from manifest meta-data. The callback then gets channel,
        // registrationID and deviceID in that order.
        final String strChannel = UIUtils.getAppMetaData(getCurrentActivity(), "BaiduMobAd_CHANNEL");
        resultCallback.invoke(strChannel, Constants.registrationID,Constants.deviceID);
        Log.e("渠道::::::", "channel: " + strChannel);
    }

    @ReactMethod
    public void moveToBack(){
        // Passing true moves the task to the back even when the activity is not its root, and
        // nothing is finished.
        Constants.reactActivity.moveTaskToBack(true);
    }

    @ReactMethod
    public void getuserAgent(Callback resultCallback) {
        resultCallback.invoke(Constants.ua);
        Log.e("Constants.ua::::::", Constants.ua);
    }

    @ReactMethod
    public void getBootRequst(String token, final int flat, final Callback resultCallback) {
        // The token is stored in Constants before the request is sent.
        Constants.token = token;
        Network.getInstance().getBoot().subscribe(new ProgressSubscriber<SplashBoot.DataEntityXX>() {
            @Override
            public void onNext(final SplashBoot.DataEntityXX dataBean) {

                if (dataBean != null) {
                    Gson gson = new Gson();
                    Log.e("bootdata::bbb::", gson.toJson(dataBean));
                    final int updateCode = dataBean.update.ret_code;
                    int shineCode = dataBean.shine.ret_code;
                    String shnieUrl = dataBean.shine.data.url;
                    // With flat 1, JS gets the update version string. Otherwise JS gets the splash
                    // picture only when the shine code is 0 and pic is non-null. For example, flat
                    // 0 with shine code 1 invokes no callback at all.
                    if (flat == 1) {
                        resultCallback.invoke(dataBean.update.data.version_str);
                    } else {
                        if (shineCode == 0 && dataBean.shine.data.pic != null) {
                            resultCallback.invoke(dataBean.shine.data.pic);
                        }
                    }
                    // After replying, the code requests storage permissions. The handler ignores
                    // the grant result and branches on updateCode: 901 shows the update dialog
                    // with "0" as its last argument, 902 with "1", and any other code shows
                    // nothing.
                    RxPermissions rxPermission = new RxPermissions(getCurrentActivity());
                    rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (updateCode == 901) {
                                    UpGradeAppUtils.showUpdateDialog(true, getCurrentActivity(), dataBean.update.data.updatelink, dataBean.update.data.info, dataBean.update.data.version_str, UpGradeAppUtils.getAPKCachePath(Myapplication.myApplication), "0");
                                } else if (updateCode == 902) {
                                    UpGradeAppUtils.showUpdateDialog(true, getCurrentActivity(), dataBean.update.data.updatelink, dataBean.update.data.info, dataBean.update.data.version_str, UpGradeAppUtils.getAPKCachePath(Myapplication.myApplication), "1");
                                }
                            });
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a request error JS receives an empty string.
                resultCallback.invoke("");
            }
        });
    }

    /**
     * 检测电话权限
     */
    private void getPermission() {
        Log.e("aaa", ":::::::::::::getPermission: ");
        // Before Marshmallow there is no runtime permission, so init runs directly. On newer
        // versions a missing READ_PHONE_STATE only triggers the request, and initkefu is not
        // called on that path.
        loadingDialog = new LoadingFragmentDialog();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initkefu();
        } else {
            if (ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                initkefu();
            } else {
                ActivityCompat.requestPermissions(getCurrentActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 4369);
            }
        }
    }

    private void initkefu() {
        // Without a network, a toast is shown, the flag is reset and no dialog appears.
        if (!NetUtils.hasNetwork(getCurrentActivity())) {
            UIUtils.showToast("当前没有网络连接");
            canStartChat = true;
            return;
        } else {
            //Loading效果。
            loadingDialog.show(getCurrentActivity().getFragmentManager(), "");
            //判断是否初始化过，没有初始化过则初始化，否则直接进入到获取技能组界面。
            if (Myapplication.isKFSDK) {
                // The SDK is already initialized, so the dialog just shown is dismissed at once
                // and peers are fetched.
                loadingDialog.dismiss();
                getPeers();
            } else {
                //客服代码
                startKFService();
            }
        }
    }

    //获取技能组
    private void getPeers() {
        // With more than one peer, PeerDialog receives the list and type "init". With exactly one,
        // chat opens on its id; with none, chat opens with an empty id. For example, three peers
        // show the dialog, and one peer opens chat directly.
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> peers) {
                System.out.println("获取技能组成功");
                canStartChat = true;
                if (peers.size() > 1) {
                    PeerDialog peerDialog = new PeerDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Peers", (Serializable) peers);
                    bundle.putString("type", "init");
                    peerDialog.setArguments(bundle);
                    peerDialog.show(getCurrentActivity().getFragmentManager(), "");
                } else if (peers.size() == 1) {
                    startChatActivity(peers.get(0).getId());
                } else {
                    startChatActivity("");
                }
            }

            @Override
            public void onFailed() {
                // Only logs; canStartChat is not reset here.
                System.out.println("获取技能组失败了");
            }
        });
    }

    private void startChatActivity(final String peerId) {
        Intent intent = new Intent(getCurrentActivity(), ChatActivity.class);
        intent.putExtra("PeerId", peerId);
        // Started for a result, so the outcome returns to the current activity's onActivityResult
        // under this request code.
        getCurrentActivity().startActivityForResult(intent, 10000);
    }

    private void startKFService() {
        Log.e("MobileApplication", "sdk初始化开始");
        // The listener is registered before init is called, so the init callbacks have somewhere
        // to go. A success sets the global isKFSDK flag, so later initkefu calls skip
        // initialization.
        new Thread() {
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {

                    /**
                     * IMChatManager的初始化成功回调接口
                     */
                    @Override
                    public void oninitSuccess() {
                        Myapplication.isKFSDK = true;
                        loadingDialog.dismiss();
                        getPeers();
                        Log.e("MobileApplication", "sdk初始化成功");
                    }

                    @Override
                    public void onInitFailed() {
                        Myapplication.isKFSDK = false;
                        loadingDialog.dismiss();
                        Toast.makeText(getCurrentActivity(), "客服初始化失败", Toast.LENGTH_SHORT).show();
                        Log.e("MobileApplication", "sdk初始化失败, 请填写正确的accessid");
                        canStartChat = true;
                    }
                });
                // Uses Constants.userName and moblePhone, so startKefu must have set them first.
                IMChatManager.getInstance().init(Myapplication.myApplication, "com.obrolio.hxd.obrolio.msgreceiver", "YOUR_ACCESS_ID", Constants.userName, Constants.moblePhone);
            }
        }.start();
    }

}
