/*
 * Middle step of password recovery. It shows the masked phone number, sends an SMS code on demand
 * with a 60-second resend countdown, and verifies the typed code with the server. The forgotToken
 * and key from ForgetPswActivity go into both requests. Verification returns a setPasswordToken,
 * which is forwarded with the typed code and key to ForgetPswSecdActivity. A Timer thread ticks
 * once per second and posts the remaining seconds to a Handler, which updates the button text on
 * the thread that created the activity.
 */
package com.obrolio.hxd.Activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.mobile.ForgetStepSecdInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.UserSetpwdInfo;
import com.obrolio.hxd.request.ForgetPswSecdRequest;
import com.obrolio.hxd.request.ForgetPswTwoRequest;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPswTwoActivity extends BaseActivity {
    private TextView forget_one_tv;//手机号
    private Button forget_one_bt;//重发验证码按钮设置
    private EditText forget_one_et;//验证码输入框
    private Button btn_setforget_psw;
    private String securityCode;//手机短信验证码
    private String forgotToken;
    private UserSetpwdInfo usersetpwdInfo;
    private String mobileNumber;//手机号
    private String setPasswordToken;
    private int key;

    @Override
    int getLayoutResID() {
        return R.layout.activity_forget_psw_one_syk;
    }

    @Override
    protected String setBackContent() {
        return "返回";
    }

    @Override
    protected String setContent() {
        return "获取验证码";
    }

    /**
     * Uses the buttons that initView assigns, so initView must already have run.
     */
    @Override
    protected void initListener() {
        forget_one_bt.setOnClickListener(this);
        btn_setforget_psw.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        forget_one_tv = (TextView) findViewById(R.id.forget_one_tv_syk);//手机号
        forget_one_bt = (Button) findViewById(R.id.forget_one_bt_syk);//获取验证码
        btn_setforget_psw = (Button) findViewById(R.id.btn_setforget_psw_syk);//下一步按钮
        forget_one_et = (EditText) findViewById(R.id.forget_one_et_syk);//验证码输入框

        forget_one_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the code field switches the next button to its other background;
                    // nothing in this class switches it back.
                    btn_setforget_psw.setBackgroundResource(R.drawable.forgotone_button_backimage2_lhy);
                    btn_setforget_psw.setFocusable(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        forgotToken = getIntent().getStringExtra("forgotToken");
        mobileNumber = getIntent().getStringExtra("mobileNumber");
        key = getIntent().getIntExtra("key", 1);
        // Masks the middle digits, so an 11-digit number like 13812345678 becomes 138****5678.
        // substring(7) requires at least 7 characters, otherwise it throws.
        String subSequence1 = mobileNumber.substring(0, 3);
        String subSequence2 = mobileNumber.substring(7);
        forget_one_tv.setText("手机号：" + subSequence1 + "****" + subSequence2);

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown thread so it no longer posts to the handler once the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.forget_one_bt_syk:

                // Each tap resets the counter to 60 and disables the button until the handler
                // receives 0.
                time = 60;
                forget_one_bt.setEnabled(false);
                forget_one_bt.setBackgroundResource(R.drawable.forgotone_button_backimage_lhy);

                // Cancels any earlier countdown so two timers never decrement time at once.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (time >= 0) {
                            // Posts the current value, then decrements, giving messages 60, 59,
                            // ..., 0. After that time is -1 and nothing more is posted, though the
                            // timer keeps firing until it is cancelled.
                            handler.sendEmptyMessage(time--);
                        }
                    }
                }, 0, 1000);

                // The SMS request goes out right after the countdown starts. A failed request does
                // not re-enable the button; the countdown still has to run out.
                HttpManager.getInstance(this, true).post(new ForgetPswTwoRequest(this, forgotToken,key), new HttpManager.OnHttpListener() {
                    @Override
                    public void onHttpStart() {

                    }

                    @Override
                    public void onSuccess(Result response) {
                        usersetpwdInfo = (UserSetpwdInfo) response;
                    }

                    @Override
                    public void onSuccessFalse() {

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {

                    }
                });
                break;
            case R.id.btn_setforget_psw_syk:
                securityCode = forget_one_et.getText().toString();
                // An empty code sends nothing and shows no message.
                if (!TextUtils.isEmpty(securityCode)) {
                    HttpManager.getInstance(this, true).post(new ForgetPswSecdRequest(this, forgotToken, securityCode,key), new HttpManager.OnHttpListener() {
                        @Override
                        public void onHttpStart() {

                        }

                        @Override
                        public void onSuccess(Result response) {
                            ForgetStepSecdInfo forgetStepSecdInfo = (ForgetStepSecdInfo) response;
                            setPasswordToken = forgetStepSecdInfo.data.setPasswordToken;
                            Intent intent = new Intent(ForgetPswTwoActivity.this, ForgetPswSecdActivity.class);
                            intent.putExtra("setPasswordToken", setPasswordToken);
                            intent.putExtra("securityCode", securityCode);
                            intent.putExtra("key", key);
                            startActivity(intent);
                            // This screen finishes so Back from the password screen does not
                            // return here.
                            finish();
                        }

                        @Override
                        public void onSuccessFalse() {

                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {

                        }
                    });

                }
        }
    }

    /**
     * Seconds left in the resend countdown. It is changed on the timer thread and arrives at the
     * handler as the message code.
     */
    private int time = 60;
    private Timer timer;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. what == 0 ends the countdown; any other value is shown as the seconds
     * remaining.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                forget_one_bt.setBackgroundResource(R.drawable.forgotone_button_backimage2_lhy);
                forget_one_bt.setEnabled(true);
                forget_one_bt.setText(" 点击获取验证码 ");// 倒计时结束，恢复按钮
            } else {
                forget_one_bt.setText("请等待：" + msg.what + "秒");// 显示时间
            }
        }
    };

    @Override
    boolean isShowLockSetupActivity() {
        return false;
    }
}
