/*
 * First step of password recovery. The user enters a username and the text shown in a generated
 * captcha image. The captcha is checked locally before the username and the mode value keys are
 * posted to the server. A successful reply carries a forgotToken and a phone number, which are
 * passed with keys to ForgetPswTwoActivity; that screen verifies an SMS code and then opens
 * ForgetPswSecdActivity to set the new password. The username is also kept in the static
 * Contens.forgetUsename, which the last step shows back to the user.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.mobile.ForgetStepOneInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.request.ForgetStepOneRequest;
import com.obrolio.hxd.utils.BPUtil;
import com.obrolio.hxd.utils.Utils;

public class ForgetPswActivity extends BaseActivity {
    private ImageView ivCode;
    private TextView tvRetrieve;
    private EditText ed_username;
    private EditText ed_security_code;//输入的验证码
    /**
     * Mode value read from the launching intent, default 1. It is forwarded unchanged to each
     * later step and sent with every request in the flow.
     */
    private int keys;

    private Dialog dialog;

    /**
     * Starts this screen with key stored under the "key" extra, which initView reads into keys.
     */
    public static void invoke(Activity activity, int key) {
        Intent intent = new Intent(activity, ForgetPswActivity.class);
        intent.putExtra("key", key);
        activity.startActivity(intent);
    }

    @Override
    int getLayoutResID() {
        return R.layout.activity_forgetpsw_syk;
    }

    @Override
    protected void initView() {
        keys = getIntent().getIntExtra("key", 1);
        ivCode = (ImageView) findViewById(R.id.registered_picture_syk);
        tvRetrieve = (TextView) findViewById(R.id.tv_retrieve_syk);
        tvRetrieve.setOnClickListener(this);
        // The image comes from the BPUtil singleton, and onClick compares the input against that
        // same singleton's code field. The typed text is therefore checked against whatever code
        // BPUtil holds at submit time.
        ivCode.setImageBitmap(BPUtil.getInstance().createBitmap());
        ed_security_code = ((EditText) findViewById(R.id.ed_serurity_code_syk));
        ed_username = (EditText) findViewById(R.id.ed_username_syk);
        // Tapping the image asks BPUtil for a fresh bitmap and replaces the one shown.
        ivCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivCode.setImageBitmap(BPUtil.getInstance().createBitmap());
            }
        });
    }

    @Override
    protected String setBackContent() {
        return "登录";
    }

    @Override
    protected String setContent() {
        return "忘记密码";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tv_retrieve_syk:
                // Read at submit time rather than cached, so it matches the most recently drawn
                // image.
                String code = BPUtil.getInstance().code;
                if (TextUtils.isEmpty(ed_security_code.getText().toString())) {
                    Utils.showToast(this, "请输入验证码");
                } else {
                    // The comparison ignores case, so typing "ab3k" matches a code "AB3K".
                    if (ed_security_code.getText().toString().equalsIgnoreCase(code)) {
                        findPwdNumber();
                    } else {
                        // On a mismatch a titleless dialog is shown and the input is cleared. The
                        // captcha image itself is not redrawn here.
                        dialog = new Dialog(ForgetPswActivity.this, R.style.dialog1);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        View view = View.inflate(ForgetPswActivity.this, R.layout.dialog_psw_forget_syk, null);
                        View rlDialogOk = view.findViewById(R.id.rlDialogOk);
                        rlDialogOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(view);
                        dialog.setCancelable(true);
                        dialog.show();
                        ed_security_code.setText("");
                    }
                }
                break;
        }
    }

    private void findPwdNumber() {
        final String username = ed_username.getText().toString();
        // Stored before the request is sent, so ForgetPswSecdActivity can display it later; it is
        // set even if the request then fails.
        Contens.forgetUsename = username;
        HttpManager.getInstance(this, true).post(new ForgetStepOneRequest(this, username, keys), new HttpManager.OnHttpListener() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onSuccess(Result response) {
                // The reply is cast to ForgetStepOneInfo, so ForgetStepOneRequest must yield that
                // type. finish() drops this screen from the back stack once the next step has
                // started.
                ForgetStepOneInfo forgetStepOneInfo = (ForgetStepOneInfo) response;
                Intent intent = new Intent(getApplicationContext(), ForgetPswTwoActivity.class);
                intent.putExtra("forgotToken", forgetStepOneInfo.data.forgotToken);
                intent.putExtra("mobileNumber", forgetStepOneInfo.data.mobileNumber);
                intent.putExtra("key", keys);
                startActivity(intent);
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

    @Override
    boolean isShowLockSetupActivity() {
        return false;
    }
}
