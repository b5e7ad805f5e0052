/*
 * Lets the user pay a payee, taken from a scanned code, an amount they type in. Pressing the pay
 * button calls initiative, which sends the amount in cents with the code's trade_no, payee_info
 * and the global token, then shows an AffirmDialog with the server's Initiative reply. Confirming
 * opens a password dialog. Finishing the password builds a sorted, signed parameter map in
 * generateParaMap and hands it to payMoney, which opens PaySuccessActivity with the result or an
 * error message and finishes the host activity. The static methods get the host Activity as a
 * parameter and read shared values only from Constants.
 */
package com.obrolio.hxd.shaoma;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.NetworkOnMainThreadException;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.obrolio.hxd.Constants;
import com.obrolio.hxd.R;
import com.obrolio.hxd.base.BaseActivity;
import com.obrolio.hxd.net.ApiException;
import com.obrolio.hxd.net.GlobalException;
import com.obrolio.hxd.net.Network;
import com.obrolio.hxd.net.ProgressSubscriber;
import com.obrolio.hxd.shaoma.data.Initiative;
import com.obrolio.hxd.shaoma.data.PayMoneyInfo;
import com.obrolio.hxd.shaoma.data.SaoPayCodeInfo;
import com.obrolio.hxd.shaoma.ui.AffirmDialog;
import com.obrolio.hxd.shaoma.ui.MyGridPasswordView;
import com.obrolio.hxd.shaoma.ui.PasswordDialog;
import com.obrolio.hxd.utils.CashierInputFilter;
import com.obrolio.hxd.utils.CollectionsUtils;
import com.obrolio.hxd.utils.DialogMananger;
import com.obrolio.hxd.utils.Encrypt;
import com.obrolio.hxd.utils.MD5Utils;
import com.obrolio.hxd.utils.UIUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 支付页面，由用户输入付款金额
 */
public class PayMoneyNeedInputActivity extends BaseActivity {

    @BindView(R.id.rv_rmb_fuhao)
    TextView mRvRmbFuhao;
    @BindView(R.id.et_pay_money)
    EditText mEtPayMoney;
    @BindView(R.id.iv_clean)
    View iv_clean;
    @BindView(R.id.et_pay_remark)
    EditText mEtPayRemark;
    @BindView(R.id.iv_clean222)
    View iv_clean222;
    @BindView(R.id.v_line)
    View mVLine;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.bt_biddetails_prolend)
    Button mBtBiddetailsProlend;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_title_top)
    TextView tv_title_top;
    /**
     * Set from the launching intent in initView; it supplies the payee name shown at the top and
     * the trade_no and payee_info sent with every request.
     */
    private SaoPayCodeInfo mSaoPayCodeInfo;

    @Override
    public boolean havePopHint() {
        return true;
    }

    @Override
    protected void initView() {
        initActionBar();
        tv_lefttitle.setText("付款");
        // The launching intent must carry a SaoPayCodeInfo under "saoPayCodeInfo", because the
        // next line dereferences it at once.
        mSaoPayCodeInfo = (SaoPayCodeInfo) getIntent().getSerializableExtra("saoPayCodeInfo");
        tv_title_top.setText(mSaoPayCodeInfo.payee);
        mEtPayMoney.setFocusable(true);
        mEtPayMoney.setFocusableInTouchMode(true);
        mEtPayMoney.requestFocus();
        mEtPayMoney.setFilters(new InputFilter[]{new CashierInputFilter(Integer.MAX_VALUE)});
        mEtPayMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                iv_clean.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                // The background only shows whether the field is empty; the click handler
                // separately ignores taps while the amount is empty.
                mBtBiddetailsProlend.setBackgroundResource(s.length() == 0 ? R.drawable.yuanjiao_button_ececec : R.drawable.yuanjiaobutton_red);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPayRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                iv_clean222.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // After a 500 ms delay, the keyboard is toggled from the Timer thread for the focused
        // amount field; toggleSoftInput would hide it if it were already showing.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_pay_money_need_input;
    }


    @OnClick(R.id.bt_biddetails_prolend)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_biddetails_prolend:
                // Any non-empty text goes on as a string, and initiative parses it with
                // BigDecimal, which throws on text that is not a decimal number.
                if (!TextUtils.isEmpty(mEtPayMoney.getText().toString())) {
                    initiative(this, mEtPayMoney.getText().toString(), mEtPayRemark.getText().toString(), mSaoPayCodeInfo);
                }
                break;
        }
    }

    /**
     * 请求确认付款信息，确认后再输入支付密码
     */
    public static void initiative(final Activity activity, final String money, final String remark, final SaoPayCodeInfo saoPayCodeInfo) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The amount is sent in cents: "12.5" times 100 gives 1250.0, sent as "1250.0", while "12"
        // gives "1200".
        hashMap.put("price", String.valueOf(new BigDecimal(money).multiply(new BigDecimal(100))));
        hashMap.put("trade_no", saoPayCodeInfo.trade_no);
        hashMap.put("payee_info", saoPayCodeInfo.payee_info);
        hashMap.put("token", Constants.token);
        // The loading dialog is dismissed in doOnTerminate, which runs when the request completes
        // and also when it fails.
        final Dialog loadingDialog = DialogMananger.showGetDataDialog(activity);
        loadingDialog.show();
        Network.getInstance().initiative(hashMap)
                .doOnTerminate(() -> {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                })
                .subscribe(new ProgressSubscriber<Initiative>() {
                    @Override
                    public void onNext(Initiative initiative) {
                        final AffirmDialog affirmDialog = AffirmDialog.getInstance(activity, initiative, saoPayCodeInfo.payee);
                        affirmDialog.getInflate().setOnClickListener(R.id.bt_lend_dialog_enter, v -> {
                            // The isShowing check makes a second tap after dismissal do nothing,
                            // so only one password dialog opens per confirmation.
                            if (affirmDialog.isShowing()) {
                                affirmDialog.dismiss();
                                showPasswordDialog(activity, (String.valueOf(new BigDecimal(money).multiply(new BigDecimal(100)))), remark, saoPayCodeInfo, initiative);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Timeouts get a retry hint here; every other error falls back to
                        // ProgressSubscriber's default handling.
                        if (e instanceof SocketTimeoutException) {
                            DialogMananger.showHintDialog(activity, null, "请求超时,请重试!");
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    /**
     * 显示验证密码的Dialog
     */
    private static void showPasswordDialog(final Activity activity, final String money, final String remark, final SaoPayCodeInfo saoPayCodeInfo, final Initiative initiative) {
        final PasswordDialog inputPassowrdtDialog = DialogMananger.getInputPassowrdtDialog(activity);
        inputPassowrdtDialog.show();
        MyGridPasswordView pswView = inputPassowrdtDialog.getInflate().getView(R.id.pswView);
        // The grid view's inner EditText takes focus, and about 598 ms later the keyboard is shown
        // on it, once the dialog has appeared.
        final ImeDelBugFixedEditText inputView = pswView.getInputView();
        inputView.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) inputView.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputView, 0);
            }
        }, 598);

        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The password goes straight into the signed map, and payMoney shows its own
                // loading dialog, so this dialog can be dismissed right after the request starts.
                TreeMap<String, String> paraMap = generateParaMap(psw, remark, saoPayCodeInfo, money, initiative);
                //开始支付
                payMoney(activity, paraMap, initiative.type);
                inputPassowrdtDialog.dismiss();
            }
        });
    }

    public static TreeMap<String, String> generateParaMap(String psw, String etPayRemark, SaoPayCodeInfo saoPayCodeInfo, String etPayMoney, Initiative initiative) {
        // The sign string below follows this map's key order, so it does not depend on the order
        // in which the puts happen.
        TreeMap<String, String> treeMap = CollectionsUtils.getTreeMap();
        treeMap.put("comment", etPayRemark);
        treeMap.put("dev", Constants.registrationID);
        treeMap.put("os", "android");
        treeMap.put("price", initiative.offer_price);
        treeMap.put("trade_no", saoPayCodeInfo.trade_no);
        treeMap.put("payee_info", saoPayCodeInfo.payee_info);
        // Only the output of Encrypt.encrypt is stored; the raw password never enters the map.
        treeMap.put("trade_password", Encrypt.encrypt(psw));
        // hx_signkey is part of the signed string and stays in the map, so it is also sent with
        // the request.
        treeMap.put("hx_signkey", Constants.hx_sign);
        treeMap.put("original_price", initiative.original_price);
        treeMap.put("candy", initiative.candy);
        treeMap.put("token", Constants.token);

        // 按键名排序拼接参数后生成签名
        StringBuilder signBuilder = new StringBuilder();
        for (String key : treeMap.keySet()) {
            // Each entry adds "key=value&", e.g. {a=1, b=2} builds "a=1&b=2&"; a null value would
            // appear as the text "null".
            signBuilder.append(key).append("=").append(treeMap.get(key)).append("&");
        }
        // Drops the trailing "&"; the map always holds the entries put above, so the builder is
        // never empty here.
        signBuilder.deleteCharAt(signBuilder.length() - 1);
        String sign = signBuilder.toString();
        // The single-argument URLEncoder.encode uses the platform default charset; its output
        // feeds encodeSelf and then getMD5Str, so changing any step or their order changes
        // hx_sign.
        String encoding_sign = URLEncoder.encode(sign);
        String encode_sign = MD5Utils.encodeSelf(encoding_sign);
        String md5_sign = MD5Utils.getMD5Str(encode_sign);

        // hx_sign is added only after the digest is computed, so it is never part of its own
        // input.
        treeMap.put("hx_sign", md5_sign);
        return treeMap;
    }

    public static void payMoney(final Activity activity, TreeMap<String, String> paraMap, String type) {
        final Dialog loadingDialog = DialogMananger.showGetDataDialog(activity);
        loadingDialog.show();
        // A request is sent only for a non-null map.
        if (paraMap != null) {
            Network.getInstance().payMoney(paraMap)
                    .doOnTerminate(() -> {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    })
                    .subscribe(new ProgressSubscriber<PayMoneyInfo>() {
                        @Override
                        public void onNext(PayMoneyInfo payMoneyInfo) {
                            // On success the result and type go to PaySuccessActivity, and the
                            // entry screen finishes so Back does not return to it.
                            Intent intent = new Intent(activity, PaySuccessActivity.class);
                            intent.putExtra("payMoneyInfo", payMoneyInfo);
                            intent.putExtra("type", type);
                            activity.startActivity(intent);
                            activity.finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network failures open PaySuccessActivity in failure mode through
                            // startErrorActivity, except NetworkOnMainThreadException, which is
                            // only logged.
                            if (e instanceof NetworkOnMainThreadException) {
                                LogUtils.e(e);

                            } else if (e instanceof UnknownHostException) {

                                startErrorActivity("请检查您的网络连接!");
                                LogUtils.e(e);
                            } else if (e instanceof SocketTimeoutException) {

                                startErrorActivity("服务器请求超时");
                                LogUtils.e(e);
                            } else if (e instanceof HttpException || e instanceof ConnectException) {
                                LogUtils.e(e);
                                startErrorActivity("请检查您的网络连接!");

                            } else if (e instanceof ApiException) {
                                // ApiException codes are handled differently: 1001 and 5003 show a
                                // toast or hint, 3012 is only logged, and any other code opens the
                                // failure page with the server message.
                                int resultCode = ((ApiException) e).resultCode;
                                if (resultCode == 1001) {
                                    UIUtils.showToastorHint("请重新登录后重试");
                                } else if (resultCode == 3012) {
                                    LogUtils.d(((ApiException) e).getMessage());
                                } else if (resultCode == 5003) {
                                    UIUtils.showToastorHint((((ApiException) e).getMessage()));
                                } else {
                                    startErrorActivity(((ApiException) e).getMessage());
                                }

                            } else {
                                LogUtils.e(e);
                                // Unrecognised errors are rethrown as RuntimeException when
                                // GlobalException has no context; otherwise they are only printed.
                                if (GlobalException.getInstance().getContext() == null)
                                    throw new RuntimeException(e);
                                e.printStackTrace();
                            }


                        }

                        // Builds a failed PayMoneyInfo (is_success 0, with errorinfo) for
                        // PaySuccessActivity; unlike the success path it sends no "type" extra,
                        // and it also finishes the host activity.
                        public void startErrorActivity(String errorInfo) {
                            PayMoneyInfo payMoneyInfo = new PayMoneyInfo();
                            payMoneyInfo.is_success = 0;
                            payMoneyInfo.errorinfo = errorInfo;
                            Intent intent = new Intent(activity, PaySuccessActivity.class);
                            intent.putExtra("payMoneyInfo", payMoneyInfo);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    });
        }
    }

    @OnClick(R.id.iv_clean)
    public void onViewClicked() {
        if (mEtPayMoney != null) {
            // Clearing the text fires the amount TextWatcher, which hides this clear icon and
            // resets the pay button background.
            mEtPayMoney.setText("");
        }
    }


    @OnClick(R.id.iv_clean222)
    public void onViewClicked222() {
        if (mEtPayRemark != null) {
            // Clearing the text fires the remark TextWatcher, which hides this clear icon again.
            mEtPayRemark.setText("");
        }
    }
}
