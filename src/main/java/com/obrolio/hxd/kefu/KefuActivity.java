/*
 * Shows a contact-support screen with three features: a list of help questions loaded from the
 * network, a button that offers to dial a phone number, and a button that opens an online chat.
 * Each help answer expands and collapses with animations. Tapping the chat button runs
 * getPermission, then initkefu, then either getPeers directly or startKFService to initialize the
 * chat SDK first. That path ends in a peer-picking dialog or ChatActivity. The canStartChat and
 * canShowCallDialog flags block repeated taps until the matching path completes or fails. An
 * unread-message badge is updated by a broadcast receiver and hidden when the chat returns.
 */
package com.obrolio.hxd.kefu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.obrolio.hxd.Constants;
import com.obrolio.hxd.application.Myapplication;
import com.obrolio.hxd.R;
import com.obrolio.hxd.base.BaseActivity;
import com.obrolio.hxd.domain.HelpInfo;
import com.obrolio.hxd.kefu.kefuNative.chat.ChatActivity;
import com.obrolio.hxd.kefu.kefuNative.chat.LoadingFragmentDialog;
import com.obrolio.hxd.kefu.kefuNative.chat.PeerDialog;
import com.obrolio.hxd.net.Network;
import com.obrolio.hxd.net.ProgressSubscriber;
import com.obrolio.hxd.utils.UIUtils;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.utils.NetUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.Serializable;
import java.util.List;

/**
 * onCreate reads tv_count_contact right after super.onCreate, so the view bindings must already be
 * in place when super.onCreate returns.
 */
public class KefuActivity extends BaseActivity {

    @BindView(R.id.rl_wentihint_contact)
    RelativeLayout rl_wentihint_contact;
    @BindView(R.id.ll_wenti_contact)
    LinearLayout ll_wenti_contact;
    @BindView(R.id.iv_phone_contact)
    ImageView iv_phone_contact;
    @BindView(R.id.tv_phone_contact)
    TextView tv_phone_contact;
    @BindView(R.id.iv_online_contace)
    ImageView iv_online_contace;
    @BindView(R.id.tv_online_contact)
    TextView tv_online_contact;
    @BindView(R.id.tv_count_contact)
    TextView tv_count_contact;
    @BindView(R.id.scroll_contact)
    ScrollView scroll_contact;

    /**
     * Guards the chat path: cleared when a tap starts it and set back to true on no network,
     * denied permission, SDK init failure, or when the peer request returns either way.
     */
    private boolean canStartChat = true;

    /**
     * Opens this screen from any activity without extras.
     */
    public static void invoke(Activity context) {
        context.startActivity(new Intent(context, KefuActivity.class));
    }

    /**
     * Cleared when the call dialog opens and restored when either dialog button is tapped or the
     * dialog is cancelled, so only one dialog is shown at a time.
     */
    private boolean canShowCallDialog = true;

    /**
     * Registered in onCreate for the same action string that startKFService passes to the SDK
     * init, and unregistered in onDestroy.
     */
    HxdMsgReceiver hxdmsgReceiver;
    /**
     * Created in initView; initkefu shows it, and it is dismissed at once when the SDK is already
     * ready, or when init succeeds or fails.
     */
    private LoadingFragmentDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter("com.obrolio.hxd.obrolio.msgreceiver");
        hxdmsgReceiver = new HxdMsgReceiver();
        registerReceiver(hxdmsgReceiver, intentFilter);
        // Initial badge from the shared count: for example, 3 shows "3", while 0 or a negative
        // value hides the badge.
        if (Constants.kefuCount > 0) {
            tv_count_contact.setVisibility(View.VISIBLE);
            tv_count_contact.setText("" + Constants.kefuCount);
        } else {
            tv_count_contact.setText("");
            tv_count_contact.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        initActionBar();
        loadingDialog = new LoadingFragmentDialog();

    }


    /**
     * Appends one contact_item row per help entry to ll_wenti_contact, filling in the title and
     * answer text; existing children are not removed first, and an empty list adds nothing.
     */
    private void reSetView(List<HelpInfo> helpInfos) {
        for (int i = 0 ; i<  helpInfos.size();i++){
            View view = View.inflate(this, R.layout.contact_item,null);
            RelativeLayout rl_wentititle_one_contact = (RelativeLayout) view.findViewById(R.id.rl_wentititle_one_contact);
            TextView tv_wentititle_one_contact = (TextView) view.findViewById(R.id.tv_wentititle_one_contact);
            tv_wentititle_one_contact.setText(helpInfos.get(i).title);
            TextView tv_daan_one_contact = (TextView) view.findViewById(R.id.tv_daan_one_contact);
            tv_daan_one_contact.setText(helpInfos.get(i).desc);
            // Each title bar gets its own listener holding its row, so a tap toggles only that
            // row's answer.
            rl_wentititle_one_contact.setOnClickListener(new ComOnclickListener(view));
            view.setTag(helpInfos.get(i).title);
            ll_wenti_contact.addView(view);
        }
    }

    /**
     * Returns this package's versionName, or an empty string when the lookup throws
     * NameNotFoundException.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        String version = "";
        try {
            // getPackageName()是你当前类的包名
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public boolean havePopHint() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        getHelpInfo();
    }

    /**
     * Builds the rows from the help list once the network call emits it.
     */
    private void getHelpInfo() {


        Network.getInstance().getHelpInfo().subscribe(new ProgressSubscriber<List<HelpInfo>>() {

            @Override
            public void onNext(List<HelpInfo> helpInfos) {
                if (KefuActivity.this == null) {
                    return;
                }
                // Skips building rows when the response arrives after the screen has started
                // finishing.
                if (KefuActivity.this.isFinishing()) {
                    return;
                }
                reSetView(helpInfos);
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_contactkufu;
    }

    @Override
    protected void initListener() {

        iv_phone_contact.setOnClickListener(this);
        tv_phone_contact.setOnClickListener(this);
        iv_online_contace.setOnClickListener(this);
        tv_online_contact.setOnClickListener(this);

    }

    /**
     * The icon and the text of each contact option share a case, and the flag set before acting
     * makes further taps do nothing until it is reset.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_rl_back:
                finish();
                break;
            case R.id.iv_phone_contact:
            case R.id.tv_phone_contact:
                if (canShowCallDialog) {
                    canShowCallDialog = false;
                    showDialog();
                }
                break;
            case R.id.iv_online_contace:
            case R.id.tv_online_contact:
                Log.e("falge", ":::::: " + canStartChat);
                if (canStartChat) {
                    canStartChat = false;
                    getPermission();
                }
                break;
        }
    }

    //点击事件监听
    private class ComOnclickListener implements View.OnClickListener {
        /**
         * The inflated row this listener toggles; its answer text and arrow icon are looked up on
         * every click.
         */
        View parent = null;

        public ComOnclickListener(View view) {
            this.parent = view;
        }

        @Override
        public void onClick(View v) {
            View tv = parent.findViewById(R.id.tv_daan_one_contact);
            View iv = parent.findViewById(R.id.iv_wentititle_one_contact);
            // A visible answer collapses and its arrow rotates from 180 back to 0; a hidden one
            // expands and its arrow rotates to 180.
            if (tv.getVisibility() == View.VISIBLE) {
                hideAni(tv);
                tv.setVisibility(View.GONE);
                startRotate(iv, 180, 0);
            } else {
                tv.setVisibility(View.VISIBLE);
                // Row bottom inside the list: for example, top 400 plus height 120 gives 520,
                // which showAni later adds to the header's top.
                height = parent.getTop() + parent.getHeight();
                showAni(tv);
                startRotate(iv, 0, 180);
            }
        }
    }

    @Override
    public String getActionBarCenterTitle() {

        return "联系客服";
    }

    /**
     * Rotates about the view's centre for 500 ms; fillAfter keeps the final angle, so the arrow
     * stays flipped until the next toggle.
     */
    private void startRotate(View v, float st, float to) {
        RotateAnimation animation = new RotateAnimation(st, to, Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }

    /**
     * height_rl is read when an expand animation ends; height is written by the row listener just
     * before showAni runs.
     */
    int height_rl;
    int height;

    /**
     * Scales height from 0 to 1 anchored at the top edge over 500 ms, so the answer unrolls
     * downward.
     */
    private void showAni(final View v) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setFillAfter(true);
        animation.setDuration(500);
        v.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Scroll target is the header's top plus the row bottom: for example, 300 + 520
                // scrolls to 820.
                height_rl = rl_wentihint_contact.getTop();
                int scaleY = (int) scroll_contact.getScaleY();
                animateScrollTo(scaleY, height_rl + height);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Animates scroll_contact from its current scrollY to the target over 300 ms with an
     * accelerating curve; ScrollView.scrollTo clamps values past the end of the content.
     */
    private void animateScrollTo(int begin, int to) {
        ValueAnimator va = ValueAnimator.ofInt(scroll_contact.getScrollY(), to);
        va.setDuration(300);
        va.setInterpolator(new AccelerateInterpolator(1.0f));
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                scroll_contact.scrollTo(0, currentValue);
            }
        });
        va.start();
    }

    /**
     * Shrinks the height to zero from the top edge over 300 ms, then sets the view to GONE when
     * the animation ends.
     */
    private void hideAni(final View v) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setFillAfter(true);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(animation);
    }


    /**
     * Builds a title-less dialog; of the two buttons and cancelling, only the confirm button goes
     * on to dial, and all three restore canShowCallDialog.
     */
    public void showDialog() {
        final Dialog callDialog = new Dialog(this, R.style.TranslucentBackground);
        callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View callView = UIUtils.inflate(R.layout.dialog_jiarushujia);
        TextView tv_no_jiarushujia = (TextView) callView.findViewById(R.id.tv_no_jiarushujia);
        TextView tv_ok_jiarushujia = (TextView) callView.findViewById(R.id.tv_ok_jiarushujia);
        tv_no_jiarushujia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canShowCallDialog = true;
                callDialog.dismiss();
            }

        });
        tv_ok_jiarushujia.setOnClickListener(v -> {

            canShowCallDialog = true;
            callDialog.dismiss();
            clickFeedbackBtn();
        });
        callDialog.setOnCancelListener(dialog -> canShowCallDialog = true);
        callDialog.setContentView(callView);
        callDialog.show();
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; if no app handles it, the thrown exception is caught and a toast is shown.
     */
    private void clickFeedbackBtn() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:4000000000"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "跳转到通讯录失败,请手动打开!", Toast.LENGTH_LONG).show();
        }
    }

    private void getPermission() {
        Log.e("aaa", ":::::::::::::getPermission: ");
        // Below API 23, permissions are granted at install, so the chat starts without asking.
        if (Build.VERSION.SDK_INT < 23) {

            initkefu();
        } else {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                initkefu();
            } else {
                // The same request code is matched in onRequestPermissionsResult, which continues
                // or resets the flag.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 4369);
            }
        }
    }

    /**
     * Stops early when offline, resetting canStartChat so the button works again. After that it
     * reuses an SDK already marked initialized or initializes the SDK first.
     */
    private void initkefu() {
        if (!NetUtils.hasNetwork(this)) {
            UIUtils.showToast("当前没有网络连接");
            canStartChat = true;
            return;
        }

        loadingDialog.show(getFragmentManager(), "");
        if (Myapplication.isKFSDK) {
            loadingDialog.dismiss();
            getPeers();
        } else {
            startKFService();
        }
    }

    /**
     * Resets canStartChat before branching. With three peers, a PeerDialog lets the user pick;
     * with one peer, that peer's id goes to the chat; with none, an empty id is passed.
     */
    private void getPeers() {
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> list) {
                System.out.println("获取技能组成功");
                canStartChat = true;
                if (list.size() > 1) {
                    PeerDialog dialog = new PeerDialog();
                    Bundle bundle = new Bundle();
                    // The cast requires the returned list to implement Serializable.
                    bundle.putSerializable("Peers", (Serializable) list);
                    bundle.putString("type", "init");
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "");
                } else if (list.size() == 1) {
                    startChatActivity(list.get(0).getId());
                } else {
                    startChatActivity("");
                }
            }

            @Override
            public void onFailed() {
                System.out.println("获取技能组失败了");
                canStartChat = true;
            }
        });
    }

    /**
     * Request code 10000 is matched in onActivityResult.
     */
    private void startChatActivity(String peerid) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("PeerId", peerid);
        startActivityForResult(intent, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the chat hides the badge, whatever the result code.
        if (requestCode == 10000) {
            tv_count_contact.setVisibility(View.GONE);
            tv_count_contact.setText("");
        }
    }

    /**
     * Runs on a new thread. The listener is set before init so the callbacks are in place first.
     * On success, isKFSDK is set so later taps skip init.
     */
    private void startKFService() {
        Log.e("MobileApplication", "sdk初始化开始");

        new Thread() {
            @Override
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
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
                        Toast.makeText(KefuActivity.this, "客服初始化失败", Toast.LENGTH_SHORT).show();
                        Log.e("MobileApplication", "sdk初始化失败, 请填写正确的accessid");
                        canStartChat = true;
                    }
                });

                // Passes the application, the broadcast action also registered in onCreate, an
                // access id, and the user's name and phone from Constants.
                IMChatManager.getInstance().init(Myapplication.myApplication, "com.obrolio.hxd.obrolio.msgreceiver", "YOUR_ACCESS_ID", Constants.userName, Constants.moblePhone);
            }
        }.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 4369:
                // An empty grantResults array is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initkefu();
                } else {
                    canStartChat = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(hxdmsgReceiver);
    }

    /**
     * On each broadcast, reads the SDK's unread count: for example, 5 shows "5", while zero hides
     * the badge without clearing its text.
     */
    class HxdMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int msgUnReadCount = IMChatManager.getInstance().getMsgUnReadCount();
            if (msgUnReadCount > 0) {
                tv_count_contact.setVisibility(View.VISIBLE);
                tv_count_contact.setText("" + msgUnReadCount);
            } else {

                tv_count_contact.setVisibility(View.GONE);
            }
        }
    }


}
