/*
 * Lets the logged-in user change their trade password, and offers a way into password recovery
 * from the right header entry. initView binds the current, new and confirm password fields. Their
 * focus listeners swap icon and underline drawables and clear entries that break the length or
 * same-as-old rules. Tapping the submit button checks the three fields locally, then posts
 * UserSetTradepwdRequest with the stored token; the outcome is shown in a dialog whose button
 * closes the screen. The recovery entry posts ForgetStepOneRequest for the current user and
 * forwards the returned token and mobile number to ForgetPswTwoActivity.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.ForgetStepOneInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.UserSetpwdInfo;
import com.obrolio.hxd.request.ForgetStepOneRequest;
import com.obrolio.hxd.request.UserSetTradepwdRequest;
import com.obrolio.hxd.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改交易密码
 *
 */
public class TradepswActivity extends BaseActivity {


    private EditText edNewpsw;
    private ImageView ivLine2;
    private ImageView ivClock;
    private EditText edAffirmpsw;
    private ImageView ivClock2;
    private ImageView ivLine3;
    /**
     * Holds whichever result dialog was built most recently; each dialog's button listener
     * dismisses through this field, so it acts on the last dialog assigned here.
     */
    private Dialog dialog;
    /**
     * Declared as TextView but used as the current-password input; its trimmed text is sent as the
     * old password and compared against the new one.
     */
    private TextView tradepsw_ed_nowpsw;
    private ImageView tradepsw_iv_key;
    private ImageView tradepsw_iv_line1;
    private Button btn_settradepsw;
    private TextView tradepsw_username;
    /**
     * Starts the screen with no extras; the user name shown and used for recovery comes from the
     * static Contens.usename instead.
     */
    public static void invoke(Activity activity) {
        Intent intent = new Intent(activity, TradepswActivity.class);
        activity.startActivity(intent);
    }


    @Override
    int getLayoutResID() {

        return R.layout.activity_tradepsw;
    }

    @Override
    protected String setContent() {
        return "交易密码";
    }

    @Override
    protected String setBackContent() {
        return "返回";
    }

    /**
     * Label for the right header entry; onClick treats taps on ll_base_head_right as the recovery
     * request handled by findPwdNumber.
     */
    @Override
    protected String setRightContent() {
        return "找回密码";
    }

    @Override
    protected void initView() {

        edNewpsw = (EditText) findViewById(R.id.ed_newpsw);
        ivLine2 = (ImageView) findViewById(R.id.iv_line2);
        ivClock = (ImageView) findViewById(R.id.iv_clock);
        edAffirmpsw = (EditText) findViewById(R.id.ed_affirmpsw);
        ivClock2 = (ImageView) findViewById(R.id.iv_clock2);
        ivLine3 = (ImageView) findViewById(R.id.iv_line3);
        tradepsw_username = (TextView) findViewById(R.id.tradepsw_username);
        // Built from the static Contens.usename, so that value must be set before this screen
        // opens; a null value would be shown as the text "null".
        tradepsw_username.setText("用户名："+Contens.usename);
        tradepsw_iv_key = (ImageView) findViewById(R.id.tradepsw_iv_key);
        tradepsw_ed_nowpsw = (TextView) findViewById(R.id.tradepsw_ed_nowpsw);
        tradepsw_iv_line1 = (ImageView) findViewById(R.id.tradepsw_iv_line1);
        btn_settradepsw = (Button) findViewById(R.id.btn_settradepsw);

        // The activity itself is the listener, so submit taps arrive in onClick under the
        // btn_settradepsw case.
        btn_settradepsw.setOnClickListener(this);
        tradepsw_ed_nowpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus highlights the key icon and underline; losing focus restores them
                // and applies the minimum-length rule.
                if (hasFocus) {
                    // 稍作延迟后弹出软键盘
                    final Timer timer = new Timer();
                    // Runs 100 ms later on the Timer's own thread; the task cancels the timer
                    // after its single run so the timer thread does not linger.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) tradepsw_ed_nowpsw.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(tradepsw_ed_nowpsw, 0);
                            timer.cancel();
                        }
                    }, 100);
                    tradepsw_iv_key.setImageResource(R.drawable.login_pass_1);
                    tradepsw_iv_line1.setBackgroundResource(R.drawable.edcorlor);
                } else {
                    tradepsw_iv_key.setImageResource(R.drawable.login_pass);
                    tradepsw_iv_line1.setBackgroundResource(R.drawable.shu2);
                    // An empty field is skipped so leaving it blank is not flagged; otherwise a
                    // trimmed length under 8, e.g. "abc1234" with 7 characters, shows the 8~16
                    // toast and clears the field.
                    if (!TextUtils.isEmpty(tradepsw_ed_nowpsw.getText().toString())) {
                        if (tradepsw_ed_nowpsw.getText().toString().trim().length() < 8) {
                            Utils.showToast(TradepswActivity.this, "密码长度为：8~16位");
                            tradepsw_ed_nowpsw.setText("");
                        }
                    }
                }
            }
        });
        edNewpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivClock.setImageResource(R.drawable.setclock_1);
                    ivLine2.setBackgroundResource(R.drawable.edcorlor);
                } else {
                    // Same minimum-length rule as the current-password field; it runs first, so a
                    // value it clears is skipped by the equality check below.
                    if (!TextUtils.isEmpty(edNewpsw.getText().toString())) {
                        if (edNewpsw.getText().toString().trim().length() < 8) {
                            Utils.showToast(TradepswActivity.this, "密码长度为：8~16位");
                            edNewpsw.setText("");
                        }
                    }
                    //判断新密码和旧密码是否一致：
                    if (!TextUtils.isEmpty(edNewpsw.getText().toString())) {
                        if (!TextUtils.isEmpty(tradepsw_ed_nowpsw.getText().toString())) {
                            if (tradepsw_ed_nowpsw.getText().toString().trim().equals(edNewpsw.getText().toString().trim())) {
                                Utils.showToast(TradepswActivity.this, "新密码和旧密码一致，请重新设定密码");
                                edNewpsw.setText("");
                                edAffirmpsw.setText("");
                            }
                        }
                    }

                    ivClock.setImageResource(R.drawable.setclock);
                    ivLine2.setBackgroundResource(R.drawable.shu2);
                }
            }
        });
        // The confirm field only toggles its visuals; its value is checked against the new
        // password only on submit.
        edAffirmpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivClock2.setImageResource(R.drawable.setclock_1);
                    ivLine3.setBackgroundResource(R.drawable.edcorlor);
                } else {
                    ivClock2.setImageResource(R.drawable.setclock);
                    ivLine3.setBackgroundResource(R.drawable.shu2);
                }
            }
        });


    }

    @Override
    boolean isShowLockSetupActivity() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches the header taps and the submit button by view id.
        switch (v.getId()) {
            case R.id.ll_base_head_right: {
                findPwdNumber();
                break;
            }
            case R.id.btn_base_head_back: {
                finish();
                break;
            }
            case R.id.btn_settradepsw: {
                // Emptiness is tested on the raw text, so a field holding only spaces passes here
                // even though its trimmed value, which is what gets sent, is empty.
                if (TextUtils.isEmpty(tradepsw_ed_nowpsw.getText().toString())
                        || TextUtils.isEmpty(edNewpsw.getText().toString())
                        || TextUtils.isEmpty(edAffirmpsw.getText().toString())) {
                    Utils.showToast(TradepswActivity.this, "密码不能为空,请重新输入！");
                } else {
                    // New and confirm must match after trimming before anything is sent; a
                    // mismatch falls through to the else branch, which works out which message to
                    // show.
                    if (edNewpsw.getText().toString().trim().equals(edAffirmpsw.getText().toString().trim())) {
                        // Sends the token from PreManager plus the trimmed current, new and
                        // confirm values.
                        HttpManager.getInstance(TradepswActivity.this, true).post(new UserSetTradepwdRequest(TradepswActivity.this, PreManager.instance(getApplicationContext()).getToken(), tradepsw_ed_nowpsw.getText().toString().trim(),
                                edNewpsw.getText().toString().trim(), edAffirmpsw.getText().toString().trim()), new HttpManager.OnHttpListener() {
                            @Override
                            public void onHttpStart() {
                            }
                            @Override
                            public void onSuccess(Result response) {
                                // Casts the response to UserSetpwdInfo; a true data flag shows the
                                // dialog with the layout's own title and message, false shows the
                                // failure texts.
                                UserSetpwdInfo userSetpwdInfo = (UserSetpwdInfo) response;
                                if (userSetpwdInfo.data) {
                                    dialog = new Dialog(TradepswActivity.this, R.style.dialog);
                                    // Must be called before setContentView, because Android only
                                    // accepts window features before content is added.
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    View view = View.inflate(TradepswActivity.this, R.layout.dialog, null);
                                    View rlDialogOk = view.findViewById(R.id.tv_dialog_next);
                                    rlDialogOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    dialog.setContentView(view);
                                    // Back dismisses the dialog but leaves the screen open; only
                                    // the dialog button also finishes the activity.
                                    dialog.setCancelable(true);
                                    dialog.show();

                                } else {
                                    // Rejected change: the same dialog layout, with its title and
                                    // message replaced by the failure texts.
                                    dialog = new Dialog(TradepswActivity.this, R.style.dialog);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    View view = View.inflate(TradepswActivity.this, R.layout.dialog, null);
                                    TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
                                    TextView tv_msg = (TextView) view.findViewById(R.id.tv_dialog_msg);
                                    tv_title.setText("修改失败");
                                    tv_msg.setText("请重试");
                                    View rlDialogOk = view.findViewById(R.id.tv_dialog_next);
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

                            // Transport or server failure shows the same failure dialog as a false
                            // data flag; its button also closes the screen, so retrying means
                            // reopening it.
                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {

                                dialog = new Dialog(TradepswActivity.this, R.style.dialog);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                View view = View.inflate(TradepswActivity.this, R.layout.dialog, null);
                                TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
                                TextView tv_msg = (TextView) view.findViewById(R.id.tv_dialog_msg);
                                tv_title.setText("修改失败");
                                tv_msg.setText("请重试");
                                View rlDialogOk = view.findViewById(R.id.tv_dialog_next);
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

                            // No feedback is given from this screen on this callback.
                            @Override
                            public void onSuccessFalse() {
                            }
                        });
                    } else {
                        // Mismatch branch: if new equals current, the same-as-old toast wins. For
                        // example, current "abcd1234", new "abcd1234" and confirm "abcd12345" show
                        // that message; any other case shows the generic mismatch toast. Every
                        // path clears new and confirm and keeps the current password.
                        if (!TextUtils.isEmpty(edNewpsw.getText().toString())) {
                            if (!TextUtils.isEmpty(tradepsw_ed_nowpsw.getText().toString())) {
                                if (tradepsw_ed_nowpsw.getText().toString().trim().equals(edNewpsw.getText().toString().trim())) {
                                    Utils.showToast(TradepswActivity.this, "新密码和旧密码一致，请重新设定密码");
                                    edNewpsw.setText("");
                                    edAffirmpsw.setText("");
                                } else {
                                    Utils.showToast(TradepswActivity.this, "两次密码不一致，请重新输入");
                                    edNewpsw.setText("");
                                    edAffirmpsw.setText("");
                                }
                            } else {
                                Utils.showToast(TradepswActivity.this, "两次密码不一致，请重新输入");
                                edNewpsw.setText("");
                                edAffirmpsw.setText("");
                            }
                        } else {
                            Utils.showToast(TradepswActivity.this, "两次密码不一致，请重新输入");
                            edNewpsw.setText("");
                            edAffirmpsw.setText("");
                        }

                    }


                }
                break;
            }
        }

    }

    /**
     * Copies the current user name into Contens.forgetUsename for the later recovery steps. It
     * then posts ForgetStepOneRequest with the constant 2 and, on success, opens
     * ForgetPswTwoActivity with the same 2 as the "key" extra.
     */
    private void findPwdNumber() {
        String username = Contens.usename;
        Contens.forgetUsename = username;
        HttpManager.getInstance(this, true).post(new ForgetStepOneRequest(this, username, 2), new HttpManager.OnHttpListener() {

            @Override
            public void onHttpStart() {
            }

            @Override
            public void onSuccess(Result response) {
                // Relies on the response being a ForgetStepOneInfo whose data carries forgotToken
                // and mobileNumber, which are passed on unchanged as extras.
                ForgetStepOneInfo forgetStepOneInfo = ((ForgetStepOneInfo) response);
                Intent intent = new Intent(getApplicationContext(), ForgetPswTwoActivity.class);
                intent.putExtra("forgotToken", forgetStepOneInfo.data.forgotToken);
                intent.putExtra("mobileNumber", forgetStepOneInfo.data.mobileNumber);
                intent.putExtra("key", 2);
                startActivity(intent);
            }

            // When the request fails or is rejected, nothing is shown and the user stays on this
            // screen.
            @Override
            public void onSuccessFalse() {
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }
        });
    }
}
