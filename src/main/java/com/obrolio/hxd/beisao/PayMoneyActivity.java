/*
 * Shows a payment screen for a QR code amount and sends the payment once a trade password is
 * entered. initView reads qrNo, txnAmt and merName from the launching Intent into
 * payNotifyCodeInfo. The button opens the password dialog, and finished input goes through
 * generateParaMap and then payMoney. For a success, or for an ApiException other than code 12004,
 * payMoney passes the outcome to PayResultActivity in Intent extras and closes this screen. Both
 * dialogs are kept in fields so dialogDismiss can close them from the network callbacks.
 */
package com.obrolio.hxd.beisao;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrolio.hxd.Constants;
import com.obrolio.hxd.R;
import com.obrolio.hxd.base.BaseActivity;
import com.obrolio.hxd.domain.PayNotifyCodeInfo;
import com.obrolio.hxd.domain.PayiveInfo;
import com.obrolio.hxd.net.ApiException;
import com.obrolio.hxd.net.NetWorkSeventyTime;
import com.obrolio.hxd.net.ProgressSubscriber;
import com.obrolio.hxd.shaoma.ui.MyGridPasswordView;
import com.obrolio.hxd.shaoma.ui.PasswordDialog;
import com.obrolio.hxd.utils.DialogMananger;
import com.obrolio.hxd.utils.Encrypt;
import com.obrolio.hxd.utils.MD5Utils;
import com.obrolio.hxd.utils.UIUtils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PayMoneyActivity extends BaseActivity {

    @BindView(R.id.bt_biddetails_prolend)
    Button mBtBiddetailsProlend;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_rmb_fuhao)
    TextView mRvRmbFuhao;
    private Dialog loadingDialog;
    /**
     * Holds only qrNo and txnAmt from the Intent; generateParaMap reads both back when it signs
     * the request.
     */
    private PayNotifyCodeInfo.DataBean payNotifyCodeInfo = new PayNotifyCodeInfo.DataBean();
    /**
     * Kept so payMoney and dialogDismiss can close the password dialog after the password is
     * entered.
     */
    private PasswordDialog inputPassowrdtDialog;

    @Override
    public boolean havePopHint() {
        return true;
    }

    @Override
    protected void initView() {
        initActionBar();
        // These extras must be set by the launching screen; a missing or non-numeric txnAmt makes
        // Double.valueOf below throw.
        payNotifyCodeInfo.setQrNo(getIntent().getStringExtra("qrNo"));
        payNotifyCodeInfo.setTxnAmt(getIntent().getStringExtra("txnAmt"));
        tv_lefttitle.setText("付款");
        tv_title.setText(getIntent().getStringExtra("merName"));
        // txnAmt is divided by 100 before formatting, so "12345" shows as 123.45 with thousands
        // grouping applied.
        mRvRmbFuhao.setText("¥" + UIUtils.setThousands(Double.valueOf(payNotifyCodeInfo.getTxnAmt()) / 100.0));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_pay_money_no_input;
    }

    @OnClick(R.id.bt_biddetails_prolend)
    public void onViewClicked() {
        // A new dialog is created on each click, and the field points at the latest one.
        inputPassowrdtDialog = DialogMananger.getInputPassowrdtDialog(this);
        inputPassowrdtDialog.show();
        MyGridPasswordView pswView = inputPassowrdtDialog.getInflate().getView(R.id.pswView);
        final ImeDelBugFixedEditText inputView = pswView.getInputView();
        inputView.requestFocus();
        Timer timer = new Timer();
        // Runs once on a Timer thread about 0.6 s after the click to open the soft keyboard for
        // the password field, then cancels its own timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) inputView.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputView, 0);
                timer.cancel();
            }
        }, 598);

        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                HashMap<String, String> hashMap = generateParaMap(psw);
                payMoney(hashMap);
            }
        });
    }

    @NonNull
    public HashMap<String, String> generateParaMap(String psw) {
        String sign = "dev=" + Constants.deviceID + "&os=Android&qrNo=" + payNotifyCodeInfo.getQrNo() + "&trade_password=" + Encrypt.encrypt(psw) + "&txnAmt=" + payNotifyCodeInfo.getTxnAmt() + "&hx_signkey=" + Constants.hx_sign;
        String encoding_sign = URLEncoder.encode(sign);
        String encode_sign = MD5Utils.encodeSelf(encoding_sign);
        String md5_sign = MD5Utils.getMD5Str(encode_sign);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("dev", Constants.deviceID);
        hashMap.put("os", "Android");
        hashMap.put("qrNo", payNotifyCodeInfo.getQrNo());
        hashMap.put("trade_password", Encrypt.encrypt(psw));
        hashMap.put("txnAmt", payNotifyCodeInfo.getTxnAmt());
        hashMap.put("hx_sign", md5_sign);
        return hashMap;
    }

    public void payMoney(final HashMap<String, String> hashMap) {
        // The loading dialog goes up before the request and stays until dialogDismiss runs in one
        // of the callbacks.
        loadingDialog = DialogMananger.showGetDataDialog(PayMoneyActivity.this);
        loadingDialog.show();
        if (inputPassowrdtDialog != null) {
            inputPassowrdtDialog.dismiss();
        }
        if (hashMap != null) {
            NetWorkSeventyTime.getInstance().getPayiveInfo(hashMap).subscribe(new ProgressSubscriber<PayiveInfo.DataBean>() {
                @Override
                public void onError(Throwable e) {
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        // Code 12004 gets the subscriber's default error handling and keeps this
                        // screen open so the user can try again. Other API errors open the failure
                        // result with the server message.
                        if (apiException.resultCode == 12004) {
                            super.onError(e);
                            dialogDismiss();
                        } else {
                            Intent intent = new Intent(PayMoneyActivity.this, PayResultActivity.class);
                            intent.putExtra("success", false);
                            intent.putExtra("subtract", false);
                            intent.putExtra("errorMsg", e.getMessage());
                            startActivity(intent);
                            dialogDismiss();
                            finish();
                        }
                    } else {
                        super.onError(e);
                        dialogDismiss();
                    }
                }

                @Override
                public void onNext(PayiveInfo.DataBean dataBean) {
                    Intent intent = new Intent(PayMoneyActivity.this, PayResultActivity.class);
                    intent.putExtra("success", true);
                    // The result screen uses the amount from the response, not the one from the
                    // Intent, also divided by 100.
                    intent.putExtra("txnAmt", UIUtils.setThousands(Double.valueOf(dataBean.getTxtAmt()) / 100.0));
                    intent.putExtra("memName", dataBean.getMemName());

                    // A non-null offset amount marks a coupon discount; its type and amount, also
                    // divided by 100, go to the result screen.
                    if (dataBean.getCouponInfo().getOffstAmt() != null) {
                        intent.putExtra("subtract",true);
                        intent.putExtra("type", dataBean.getCouponInfo().getType());
                        intent.putExtra("offstAmt", UIUtils.setThousands(Double.valueOf(dataBean.getCouponInfo().getOffstAmt()) / 100.0));
                    }else {
                        intent.putExtra("subtract",false);
                    }

                    startActivity(intent);
                    dialogDismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Closes whichever dialogs exist; it is null-safe, so it can be called from any callback.
     */
    public void dialogDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (inputPassowrdtDialog != null) {
            inputPassowrdtDialog.dismiss();
        }
    }
}
