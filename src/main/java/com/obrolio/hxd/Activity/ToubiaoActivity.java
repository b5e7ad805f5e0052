/*
 * Screen where the user enters an amount to lend to one bid and confirms it with a password.
 * initView reads the OneBidInfo from the intent, binds the views, prefills the amount, and
 * installs a focus listener that checks the amount against the bid limits and the balance in
 * Contens.can_use_account. initData fills the labels and sets up the password fields from the bid
 * and from the flags held in Contens. The confirm click reruns that check and validates the
 * passwords and verification flags before posting a ToubiaoRequest. On success it stores the
 * returned balance back into Contens and shows a dialog whose OK button closes the screen.
 */
package com.obrolio.hxd.Activity;

import android.app.Dialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.OneBidInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.ToubiaoInfo;
import com.obrolio.hxd.request.ToubiaoRequest;
import com.obrolio.hxd.utils.Utils;

public class ToubiaoActivity extends BaseActivity {
    private TextView toubiao_name, toubiao_keyongzijin, toubiao_zuishaochujie, toubiao_zuiduochujie, toubiao_zhifumima;
    private Button boubiao_btn_querenchujie;
    /**
     * Set only in initView from the "oneBidInfo" extra; initData and onClick read its data without
     * null checks, so the extra must be present and initView must run first.
     */
    private OneBidInfo oneBidInfo;
    private LinearLayout toubiao_dingxiangmima;
    private ImageView toubiao_iv_line2;
    private EditText toubiao_chujiejine;
    private EditText toubiao_ed_dingxiangmima;
    private EditText toubiao_shoujizhifumima;
    /**
     * Kept as a field so the OK button's listener inside onSuccess can dismiss the same dialog.
     */
    private Dialog dialog;

    @Override
    protected void initView() {
        oneBidInfo = (OneBidInfo) getIntent().getSerializableExtra("oneBidInfo");
        toubiao_name = (TextView) findViewById(R.id.toubiao_name);
        toubiao_keyongzijin = (TextView) findViewById(R.id.toubiao_keyongzijin);
        toubiao_zuishaochujie = (TextView) findViewById(R.id.toubiao_zuishaochujie);
        toubiao_zuiduochujie = (TextView) findViewById(R.id.toubiao_zuiduochujie);
        boubiao_btn_querenchujie = (Button) findViewById(R.id.boubiao_btn_querenchujie);
        boubiao_btn_querenchujie.setOnClickListener(this);
        toubiao_zhifumima = (TextView) findViewById(R.id.toubiao_zhifumima);
        toubiao_dingxiangmima = (LinearLayout) findViewById(R.id.toubiao_dingxiangmima);
        toubiao_ed_dingxiangmima = (EditText) findViewById(R.id.toubiao_ed_dingxiangmima);
        toubiao_iv_line2 = (ImageView) findViewById(R.id.toubiao_iv_line2);
        toubiao_chujiejine = (EditText) findViewById(R.id.toubiao_chujiejine);
        Float chujiemoney;
        // Prefills the smaller of the balance and the bid's investable amount. With balance "500"
        // and moneyCanInvest 300 the field shows "300.0", and with balance "200" it shows "200.0".
        // Float.parseFloat throws NumberFormatException if either string is not numeric.
        if (Float.parseFloat(Contens.can_use_account) > Float.parseFloat(oneBidInfo.data.moneyCanInvest + "")) {
            chujiemoney = Float.parseFloat(oneBidInfo.data.moneyCanInvest + "");
        } else {
            chujiemoney = Float.parseFloat(Contens.can_use_account);
        }
        toubiao_chujiejine.setText(chujiemoney + "");
        String chujiejine = chujiemoney + "";
        // Puts the cursor after the prefilled text, for example at position 5 for "300.0".
        toubiao_chujiejine.setSelection(chujiejine.length());
        toubiao_chujiejine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // These limits are checked when the amount field loses focus or the amount is
                // submitted, and it is not empty. A failed check clears the field, as does a lone
                // decimal point.
                if (!hasFocus && ".".equals(toubiao_chujiejine.getText().toString())) {
                    toubiao_chujiejine.setText("");
                }
                if (!hasFocus && !TextUtils.isEmpty(toubiao_chujiejine.getText().toString())) {
                    // With bid_money_min "100", an entry of "50" shows the minimum toast and
                    // clears the field.
                    if (Float.parseFloat(toubiao_chujiejine.getText().toString()) < Float.parseFloat(oneBidInfo.data.bid_money_min)) {
                        Utils.showToast(ToubiaoActivity.this, "亲，出借金额不能少于最低出借额度哦！");
                        toubiao_chujiejine.setText("");
                    } else if (Float.parseFloat(toubiao_chujiejine.getText().toString()) > Float.parseFloat(oneBidInfo.data.bid_money_max)){
                        // When bid_money_max truncates to 0, it is not used as a limit and
                        // bid_money is checked instead. With max "0" and bid_money "10000", an
                        // entry of "12000" is cleared and "5000" is kept.
                        if((int)Float.parseFloat(oneBidInfo.data.bid_money_max) != 0){
                            Utils.showToast(ToubiaoActivity.this, "亲，出借金额不能大于最高出借额度哦！");
                            toubiao_chujiejine.setText("");
                        }else if(Float.parseFloat(toubiao_chujiejine.getText().toString()) > Float.parseFloat(oneBidInfo.data.bid_money)){
                            Utils.showToast(ToubiaoActivity.this, "亲，出借金额不能大于最高出借额度哦！");
                            toubiao_chujiejine.setText("");
                        }
                    } else if (Float.parseFloat(toubiao_chujiejine.getText().toString()) > Float.parseFloat(Contens.can_use_account)) {
                        Utils.showToast(ToubiaoActivity.this, "亲，您的账户余额不足，请先通过示例金融官网充值吧！");
                        toubiao_chujiejine.setText("");
                    }
                }
            }
        });
        toubiao_shoujizhifumima = (EditText) findViewById(R.id.toubiao_shoujizhifumima);
    }

    @Override
    protected void initData() {
        toubiao_name.setText(oneBidInfo.data.bid_name);
        toubiao_keyongzijin.setText(Contens.can_use_account);
        toubiao_zuishaochujie.setText(oneBidInfo.data.bid_money_min);
        // The bid_password row and its divider are made visible only when the bid carries a
        // password; otherwise they keep the visibility set in the layout.
        if (!TextUtils.isEmpty(oneBidInfo.data.bid_password)) {
            toubiao_dingxiangmima.setVisibility(View.VISIBLE);
            toubiao_iv_line2.setVisibility(View.VISIBLE);
        }
        // The shown maximum is moneyCanInvest, not bid_money_max, which the focus listener checks
        // against.
        toubiao_zuiduochujie.setText("" + oneBidInfo.data.moneyCanInvest);
        // When a mobile payment password exists, the field takes digits (DigitsKeyListener with
        // sign off and decimal on) and at most 8 characters. Together with the 8-character minimum
        // in onClick, that means exactly 8.
        if ("1".equals(Contens.hasMobilePassword)) {
            toubiao_zhifumima.setText("手机支付密码：");
            toubiao_shoujizhifumima.setKeyListener(new DigitsKeyListener(false, true));
            toubiao_shoujizhifumima.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }


    }

    @Override
    int getLayoutResID() {
        return R.layout.ac_toubiao;
    }

    @Override
    boolean isShowLockSetupActivity() {
        return true;
    }

    @Override
    protected boolean setLeft() {
        return super.setLeft();
    }

    @Override
    protected String setBackContent() {
        return "返回";
    }

    @Override
    protected String setContent() {
        return "立即出借";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSetBarLeft:
                finish();
                break;
            case R.id.boubiao_btn_querenchujie:
                System.out.println("aaaaaaaaaaaaaaaaaaa");
                // Runs the amount check as if focus had just been lost, so an out-of-range amount
                // is cleared and the empty-amount check below then rejects it.
                toubiao_chujiejine.getOnFocusChangeListener().onFocusChange(toubiao_chujiejine, false);
                // A bid password is required only when the bid has one; breaking here leaves the
                // switch without sending anything.
                if(!TextUtils.isEmpty(oneBidInfo.data.bid_password)){
                    if(TextUtils.isEmpty(toubiao_ed_dingxiangmima.getText().toString())){
                        Utils.showToast(this, "亲，出借金额和密码不能为空！");
                        break;
                    }
                }
                // Either field empty blocks the request, and the payment password is wiped each
                // time.
                if (TextUtils.isEmpty(toubiao_shoujizhifumima.getText().toString()) || TextUtils.isEmpty(toubiao_chujiejine.getText().toString())){
                    Utils.showToast(this, "亲，出借金额和密码不能为空！");
                    toubiao_shoujizhifumima.setText("");
                }else {
                    // Length is measured after trimming, so "1234567" or eight characters padded
                    // with spaces fail. The message depends on whether hasMobilePassword is "0".
                    if (toubiao_shoujizhifumima.getText().toString().trim().length() < 8) {
                        if ("0".equals(Contens.hasMobilePassword)) {
                            Utils.showToast(this, "亲，交易密码为8~16位字符和数字！");
                            toubiao_shoujizhifumima.setText("");
                        } else {
                            Utils.showToast(this, "亲，手机支付密码为8位数字");
                            toubiao_shoujizhifumima.setText("");
                        }
                    } else {
                        // Only the literal "0" blocks here; any other value, including null,
                        // passes because equals is called on the literal.
                        if ("0".equals(Contens.isVerifiedByMobileNumber)) {
                            Utils.showToast(this, "您还没有完成手机认证，请通过示例金融官网完成手机认证”");
                        } else if ("0".equals(Contens.isVerifiedByProfile)) {
                            Utils.showToast(this, "您还没有完成实名认证，请通过示例金融官网完成实名认证”");
                        } else {
                            // The bid_password text is sent even when its row is hidden, in which
                            // case it is whatever the field holds, normally empty. The amount
                            // string is sent exactly as typed after the checks above.
                            HttpManager.getInstance(ToubiaoActivity.this, true)
                                    .post(new ToubiaoRequest(this, oneBidInfo.data.bid_id, PreManager.instance(this)
                                            .getToken(), toubiao_chujiejine.getText().toString(), toubiao_shoujizhifumima
                                            .getText().toString(), toubiao_ed_dingxiangmima.getText().toString(), "0"), new HttpManager.OnHttpListener() {
                                        @Override
                                        public void onHttpStart() {

                                        }

                                        @Override
                                        public void onSuccess(Result response) {
                                            // The cast assumes this request always yields a
                                            // ToubiaoInfo. The new available balance replaces the
                                            // global one, so the next bid screen prefills and
                                            // validates against it.
                                            ToubiaoInfo toubiaoInfo = (ToubiaoInfo) response;
                                            Contens.can_use_account = toubiaoInfo.data.account_can_use;
                                            dialog = new Dialog(ToubiaoActivity.this, R.style.dialog);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            View view = View.inflate(ToubiaoActivity.this, R.layout.dialog, null);
                                            TextView dialog_hindtext1 = (TextView) view.findViewById(R.id.dialog_hindtext1);
                                            TextView dialog_hindtext3 = (TextView) view.findViewById(R.id.dialog_hindtext3);
                                            TextView dialog_hindtext2 = (TextView) view.findViewById(R.id.dialog_hindtext2);
                                            dialog_hindtext2.setVisibility(View.VISIBLE);
                                            dialog_hindtext2.setText("成交金额（元）："+toubiaoInfo.data.exchange_money);
                                            dialog_hindtext1.setText("恭喜您,出借成功！");
                                            dialog_hindtext3.setText("投资金额（元）："+toubiaoInfo.data.invest_money);
                                            View rlDialogOk = view
                                                    .findViewById(R.id.rl_dialog_ok);
                                            // Only this OK path finishes the screen and sets
                                            // Contens.isToubiao; the flag is set after finish() is
                                            // requested, which is still in this same call.
                                            rlDialogOk.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    finish();
                                                    Contens.isToubiao = true;
                                                }
                                            });
                                            dialog.setContentView(view);
                                            // Being cancelable, a back press dismisses the dialog
                                            // without finishing the screen or setting isToubiao,
                                            // even though the balance was already updated.
                                            dialog.setCancelable(true);
                                            dialog.show();

                                        }

                                        // Both callbacks are empty, so an unsuccessful or failed
                                        // request leaves the entered amount and passwords in place
                                        // and shows nothing from this screen.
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

                break;
            default:
                break;
        }
    }
}
