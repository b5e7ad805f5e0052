/*
 * Last step of password recovery. The user types a new password twice, and it is checked locally
 * before being posted with the setPasswordToken, SMS code and key received from
 * ForgetPswTwoActivity. Focus listeners on both fields swap icon and underline drawables to mark
 * the active row. The first field also opens the soft keyboard after a short delay and checks the
 * minimum length when it loses focus. The server's boolean reply picks a success or failure
 * dialog, a request failure shows the failure dialog too, and OK on any of them closes the screen.
 */
package com.obrolio.hxd.Activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.UserSetpwdInfo;
import com.obrolio.hxd.request.ForgetPwdFourRequest;
import com.obrolio.hxd.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPswSecdActivity extends BaseActivity {
    private Button btn_setnewloginpsw;//设置登录密码
    private EditText edAffirmpsw;//重新输入密码
    private EditText edNewpsw;//新密码
    /**
     * SMS code typed on the previous screen, sent again with the new password rather than entered
     * here.
     */
    private String securityCode;//手机短信验证码
    private TextView paypwd_username;
    /**
     * Mode value passed through the whole flow, default 1. A value of 3 also clears
     * Contens.isFirstSetMobilepwd after a successful change.
     */
    private int key;

    private ImageView ivLine1, ivLine2, ivLine3, ivClock, ivClock2, ivKey;
    /**
     * Token returned by ForgetPswTwoActivity's verification request; ForgetPwdFourRequest needs it
     * alongside the new password.
     */
    private String setPasswordToken;
    /**
     * Holds the result dialog built last, so its OK handler can dismiss it.
     */
    private Dialog dialog;

    @Override
    int getLayoutResID() {
        return R.layout.activity_forgetpsw_second_syk;
    }

    @Override
    protected String setContent() {
        return "设置密码";
    }

    @Override
    protected String setBackContent() {
        return "返回";
    }

    @Override
    protected void initView() {
        setPasswordToken = getIntent().getStringExtra("setPasswordToken");
        securityCode = getIntent().getStringExtra("securityCode");
        key = getIntent().getIntExtra("key", 1);

        //图标
        ivKey = (ImageView) findViewById(R.id.iv_login_userkey_syk);
        ivLine1 = (ImageView) findViewById(R.id.iv_forgetpsw_line1_syk);
        ivLine2 = (ImageView) findViewById(R.id.iv_forgetpsw_line2_syk);
        ivLine3 = (ImageView) findViewById(R.id.iv_forgetpsw_line3_syk);
        ivClock = (ImageView) findViewById(R.id.iv_newpsw_clock_syk);
        ivClock2 = (ImageView) findViewById(R.id.iv_affirpsw_clock_syk);

        //输入框
        edNewpsw = (EditText) findViewById(R.id.ed_newloginpsw_syk);
        edAffirmpsw = (EditText) findViewById(R.id.ed_reenterloginpsw_syk);

        paypwd_username = (TextView) findViewById(R.id.paypwd_username);
        // Shows the username that ForgetPswActivity saved in the static Contens field, after a
        // label.
        paypwd_username.setText("用户名：" + Contens.forgetUsename);
        //提交按钮
        btn_setnewloginpsw = (Button) findViewById(R.id.btn_setnewloginpsw_syk);
        btn_setnewloginpsw.setOnClickListener(this);


        edNewpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A one-shot Timer waits 300 ms before requesting the keyboard, then cancels
                    // itself so its thread ends after the single run.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager =
                                    (InputMethodManager) edNewpsw.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(edNewpsw, 0);
                            timer.cancel();
                        }
                    }, 300);
                    // Focused state uses the active icon and underline drawables for the
                    // new-password row; the else branch restores the inactive ones.
                    ivClock.setImageResource(R.drawable.circle);
                    ivLine2.setBackgroundResource(R.drawable.rounded_edittext1);


                } else {
                    ivClock.setImageResource(R.drawable.circle2);
                    ivLine2.setBackgroundResource(R.drawable.rounded_edittext2);

                    // Length is taken after trim, and only the minimum of 8 is checked. For
                    // example, "  abc1234 " trims to 7 characters, so a toast appears and the
                    // field is cleared. An empty field is left alone.
                    if (!TextUtils.isEmpty(edNewpsw.getText().toString()) && edNewpsw.getText().toString().trim().length() < 8) {
                        Utils.showToast(ForgetPswSecdActivity.this, "密码长度为：8~16位");
                        edNewpsw.setText("");
                    }
                }
            }
        });


        // The confirm field only swaps its own row's icon and underline; its content is checked at
        // submit time.
        edAffirmpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {


                    ivClock2.setImageResource(R.drawable.circle);
                    ivLine3.setBackgroundResource(R.drawable.rounded_edittext1);
                } else {
                    ivClock2.setImageResource(R.drawable.circle2);
                    ivLine3.setBackgroundResource(R.drawable.rounded_edittext2);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btn_setnewloginpsw_syk:
                final String newpsw = edNewpsw.getText().toString();
                String affirpsw = edAffirmpsw.getText().toString();
                // Checks run in order: both fields non-empty, then trimmed new-password length at
                // least 8, then exact equality of the two strings. The request is sent only when
                // all three pass.
                if (TextUtils.isEmpty(newpsw) || TextUtils.isEmpty(affirpsw)) {
                    Toast toast = Toast.makeText(this, "密码不能为空,请重新输入！", Toast.LENGTH_SHORT);
                    // Centers the toast and halves its default x and y offsets.
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();


                } else if (newpsw.trim().length() < 8) {
                    Utils.showToast(ForgetPswSecdActivity.this, "密码长度为：8~16位");
                } else {
                    // equals compares the untrimmed text, so "abcd1234 " and "abcd1234" do not
                    // match; the password sent is the untrimmed newpsw.
                    if (newpsw.equals(affirpsw)) {
                        HttpManager.getInstance(this, true).post(new ForgetPwdFourRequest(this, setPasswordToken, newpsw, securityCode,key), new HttpManager.OnHttpListener() {
                            @Override
                            public void onHttpStart() {

                            }

                            @Override
                            public void onSuccess(Result response) {
                                UserSetpwdInfo userSetpwdInfo = (UserSetpwdInfo) response;
                                // data is the server's boolean outcome. True shows dialog_ok_syk
                                // with its default text; false overwrites its two text views with
                                // a failure message.
                                if (userSetpwdInfo.data) {

                                    // Runs before the dialog is built, so the flag is already
                                    // cleared when the dialog appears.
                                    if (key == 3) Contens.isFirstSetMobilepwd=false;
                                    dialog = new Dialog(ForgetPswSecdActivity.this, R.style.dialog1);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    View view = View.inflate(ForgetPswSecdActivity.this, R.layout.dialog_ok_syk, null);
                                    View rlDialogOk = view.findViewById(R.id.rlDialogOk);
                                    rlDialogOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Dismissing and finishing together means OK on the
                                            // result dialog always leaves this screen.
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    dialog.setContentView(view);
                                    dialog.setCancelable(true);
                                    dialog.show();
                                } else {
                                    dialog = new Dialog(ForgetPswSecdActivity.this, R.style.dialog1);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    View view = View.inflate(ForgetPswSecdActivity.this, R.layout.dialog_ok_syk, null);

                                    TextView tvDetail = (TextView) view.findViewById(R.id.dialog_tv_detail);
                                    tvDetail.setText("修改失败");
                                    TextView tvDetail1 = (TextView) view.findViewById(R.id.dialog_tv_detail1);
                                    tvDetail1.setText("请重试");
                                    View rlDialogOk = view.findViewById(R.id.rlDialogOk);
                                    rlDialogOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    dialog.setContentView(view);
                                    dialog.setCancelable(true);
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onSuccessFalse() {

                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                // Request failures show the same failure dialog as a false server
                                // result, with identical text and OK behaviour.
                                dialog = new Dialog(ForgetPswSecdActivity.this, R.style.dialog1);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                View view = View.inflate(ForgetPswSecdActivity.this, R.layout.dialog_ok_syk, null);

                                TextView tvDetail = (TextView) view.findViewById(R.id.dialog_tv_detail);
                                tvDetail.setText("修改失败");
                                TextView tvDetail1 = (TextView) view.findViewById(R.id.dialog_tv_detail1);
                                tvDetail1.setText("请重试");
                                View rlDialogOk = view.findViewById(R.id.rlDialogOk);
                                rlDialogOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                dialog.setContentView(view);
                                dialog.setCancelable(true);
                                dialog.show();
                            }
                        });

                    } else {
                        Toast toast = Toast.makeText(this, "两次密码不一致，请重新输入", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                        // On a mismatch both fields are cleared, so the user types the pair again.
                        edNewpsw.setText("");
                        edAffirmpsw.setText("");
                    }

                }
                break;
        }
    }
    @Override
    boolean isShowLockSetupActivity() {
        return false;
    }
}
