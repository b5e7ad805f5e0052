/*
 * Login screen. It posts the trimmed username and password through HttpManager and, on success,
 * copies the returned user fields into Contens statics and stores the token via PreManager. It
 * also remembers the username in default SharedPreferences, opens HomeActivity and finishes.
 * ResizeLayout size changes are posted to InputHandler, which swaps two logo images as the layout
 * shrinks or grows. The login button stays disabled while a request is in flight.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.HomeActivity;
import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.UserInfo;
import com.obrolio.hxd.request.LoginRequest;
import com.obrolio.hxd.view.ResizeLayout;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code for layout-resize events sent from the ResizeLayout listener to InputHandler.
     */
    private static final int WHAT_RESIZE = 1;
    /**
     * 登录
     */
    private Button btnLogin;
    /**
     * 横线
     */
    private ImageView ivLine1, ivLine2;
    /**
     * 登录用户名,密码
     */
    private EditText edUsername, edPassword;
    /**
     * 用户名,密码图标
     */
    private ImageView ivUser, ivKey;
    /**
     * 快速注册,忘记密码
     */
    private TextView tvRegister, tvForgetpsw;

    /**
     * Default preferences holding the last successful username under "username". Used to prefill
     * the field and rewritten after each login.
     */
    private SharedPreferences mShare;

    private UserInfo userInfo;

    private ImageView llLogo, llLogo1;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the activity, and the view changes run there.
     */
    private InputHandler mHandler = new InputHandler();

    @Override
    boolean isShowLockSetupActivity() {
        return false;
    }

    /**
     * arg1 1 shows llLogo and hides llLogo1; any other value does the reverse.
     */
    class InputHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case WHAT_RESIZE:
                    if (msg.arg1 == 1) {
                        llLogo1.setVisibility(View.GONE);
                        llLogo.setVisibility(View.VISIBLE);
                    } else {
                        llLogo1.setVisibility(View.VISIBLE);
                        llLogo.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    }

    public static void invoke(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Cleared each time this screen comes to the foreground, before the base class resume
        // runs.
        Contens.isLoke = false;
        super.onResume();

    }

    /**
     * Sends an application-wide broadcast with action "finish" to whatever receivers are
     * registered for it.
     */
    @Override
    protected void initData() {
        // 删除其他界面
        getApplicationContext().sendBroadcast(new Intent("finish"));
    }

    @Override
    public void onBackPressed() {
        // Back press starts the home screen in a new task instead of finishing, so this activity
        // stays in its task.
        Intent setIntent = new Intent(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setIntent);
    }

    @Override
    protected void initView() {
        mShare = PreferenceManager.getDefaultSharedPreferences(this);

        // Shared through a Contens static so other code can reach the connectivity service.
        Contens.connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(
                getApplicationContext().CONNECTIVITY_SERVICE);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        ivLine1 = (ImageView) findViewById(R.id.iv_ed_user1);
        ivLine2 = (ImageView) findViewById(R.id.iv_ed_user2);
        edUsername = (EditText) findViewById(R.id.ed_username);
        // Prefills the username only when one was saved before; otherwise the field keeps its
        // layout default.
        if (mShare.getString("username", null) != null) {
            edUsername.setText(mShare.getString("username", ""));
        }
        edPassword = (EditText) findViewById(R.id.ed_password);
        ivUser = (ImageView) findViewById(R.id.btnUser);
        ivKey = (ImageView) findViewById(R.id.btnKey);
        tvRegister = (TextView) findViewById(R.id.tv_quick_register);
        tvForgetpsw = (TextView) findViewById(R.id.tv_forget_password);

        llLogo = (ImageView) findViewById(R.id.ll_logo);
        llLogo1 = (ImageView) findViewById(R.id.ll_logo1);
        ResizeLayout resizeLayout = (ResizeLayout) findViewById(R.id.rl_login);
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            // A shrinking height sends 2, and growing or equal sends 1. For example, oldh 1200 and
            // h 700 gives change 2, showing llLogo1; going back to 1200 gives 1, showing llLogo.
            public void OnResize(int w, int h, int oldw, int oldh) {

                int change = 1;

                if (h < oldh) {
                    change = 2;
                }
                Message msg = new Message();
                msg.what = WHAT_RESIZE;
                msg.arg1 = change;
                mHandler.sendMessage(msg);

            }

        });
        // Focus swaps the user icon and underline between the selected "_s" drawables and the
        // normal ones; the password field below does the same with its own pair.
        edUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivUser.setImageResource(R.drawable.main1_login_regist_icon_user_s);
                    ivLine1.setBackgroundResource(R.drawable.iv_ed_line_s);

                } else {
                    ivUser.setImageResource(R.drawable.main1_login_regist_icon_user);
                    ivLine1.setBackgroundResource(R.drawable.iv_ed_line_n);

                }
            }
        });
        edPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivKey.setImageResource(R.drawable.main1_login_regist_icon_key_s);
                    ivLine2.setBackgroundResource(R.drawable.iv_ed_line_s);
                } else {
                    ivKey.setImageResource(R.drawable.main1_login_regist_icon_key);
                    ivLine2.setBackgroundResource(R.drawable.iv_ed_line_n);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // All five views share onClick, which switches on the view id; the two edit fields match
        // no case there.
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgetpsw.setOnClickListener(this);
        edUsername.setOnClickListener(this);
        edPassword.setOnClickListener(this);
    }

    @Override
    int getLayoutResID() {
        return R.layout.activity_login;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                // Disabled to block repeated submissions. It is re-enabled in onSuccess, onFailure
                // and onSuccessFalse, but not in onHttpStart.
                btnLogin.setEnabled(false);
                // Both fields are trimmed before sending, and the request also carries
                // Contens.Jpush_registrationID and the platform text "Android".
                HttpManager.getInstance(this,true).post(
                        new LoginRequest(mContext, edUsername.getText().toString().trim(), edPassword
                                .getText().toString().trim(), Contens.Jpush_registrationID,"Android"),
                        new HttpManager.OnHttpListener() {

                            public void onSuccess(Result result) {
                                // The result is cast directly to UserInfo, and every field below
                                // is read from its data object.
                                userInfo = (UserInfo) result;
                                System.out.println("userInfo.ok::::::::::" + userInfo.ok);
                                Contens.usename = "";
                                Contens.usename = userInfo.data.userName;
                                // Called after Contens.usename has been assigned from the
                                // response.
                                PreManager.instance(LoginActivity.this).initSP();
                                System.out.println("用户名：：：：" + Contens.usename);
                                Contens.can_use_account = userInfo.data.account_can_use + "";

                                Contens.hasMobilePassword = userInfo.data.hasMobilePassword;
                                Contens.inviteLink = userInfo.data.inviteLink;
                                Contens.avatar = userInfo.data.avater;
                                Contens.isVerifiedByMobileNumber = userInfo.data.IsVerifiedByMobileNumber;
                                Contens.isVerifiedByProfile = userInfo.data.IsVerifiedByProfile;
                                // The token is kept through PreManager, while the username goes to
                                // the default preferences below.
                                PreManager.instance(mContext).setToken(
                                        userInfo.data.token);
                                btnLogin.setEnabled(true);
                                // commit writes synchronously, so the username is on disk before
                                // HomeActivity opens.
                                mShare.edit().putString("username", userInfo.data.userName).commit();
                                HomeActivity.invoke(LoginActivity.this);
                                finish();
                            }

                            public void onHttpStart() {

                            }

                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                btnLogin.setEnabled(true);

                            }

                            public void onSuccessFalse() {
                                btnLogin.setEnabled(true);

                            }
                        });
                break;
            // 快速注册
            case R.id.tv_quick_register:
                RegisterActivity.invoke(this);
                break;
            // 忘记密码
            case R.id.tv_forget_password:
                // Opens the forgotten-password screen with mode 1.
                ForgetPswActivity.invoke(this, 1);
                break;
        }
    }

}
