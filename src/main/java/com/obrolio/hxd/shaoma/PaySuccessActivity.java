/*
 * Shows the outcome of a payment from the "payMoneyInfo" extra and an optional "type" extra.
 * is_success == 1 selects the success icon, text and colour, the payee name, the discount row and
 * the price. Any other value shows the failure icon and errorinfo and blanks the amounts. The
 * button simply finishes the screen.
 */
package com.obrolio.hxd.shaoma;

import android.text.TextUtils;

import com.obrolio.hxd.R;
import com.obrolio.hxd.base.BaseActivity;
import com.obrolio.hxd.shaoma.data.PayMoneyInfo;
import com.obrolio.hxd.utils.UIUtils;

public class PaySuccessActivity extends BaseActivity {
    @Override
    protected void initView() {
        initActionBar();
        String type= getIntent().getStringExtra("type");
        PayMoneyInfo payMoneyInfo=(PayMoneyInfo) getIntent().getSerializableExtra("payMoneyInfo");
        // coupon_price is a numeric string divided by 100, e.g. "250" gives 2.5 and is shown as
        // "2.5元". It is parsed before is_success is checked, so it must be numeric even for a
        // failed payment.
        double couponPrice=Double.parseDouble(payMoneyInfo.coupon_price)/100;
        // Every view is set in one chained call on mViewHolderHelper, keyed by view id.
        mViewHolderHelper.setImageResource(R.id.iv_icon,  payMoneyInfo.is_success==1?R.mipmap.chenggong_icon: R.mipmap.shibai_icon)
                .setText(R.id.tv_top_text, payMoneyInfo.is_success==1?"支付成功": "支付失败")
                .setVisible(R.id.subtract_money_rl, payMoneyInfo.is_success==1)
                .setTextColor(R.id.tv_top_text, UIUtils.getColor(payMoneyInfo.is_success==1?R.color.color_1bd1a5:R.color.color_e71d36))
                .setText(R.id.tv_center_text, payMoneyInfo.is_success==1?payMoneyInfo.name: payMoneyInfo.errorinfo)
                .setText(R.id.subtract_type_tv, type==null?"":payMoneyInfo.is_success==0?"":type)
                .setVisible(R.id.subtract_money_line, payMoneyInfo.is_success==1&& !TextUtils.isEmpty(type))
                .setText(R.id.subtract_money_tv, payMoneyInfo.is_success==1?couponPrice==0?"":couponPrice+"元":"")
                .setText(R.id.tv_bottom_text,payMoneyInfo.is_success==1? "¥"+payMoneyInfo.price.doubleValue()/100.0:"")
                .setOnClickListener(R.id.bt_biddetails_prolend, v->finish())
        ;
    }
    @Override
    public int getContentView() {
        return R.layout.activity_pay_success;
    }

    /**
     * Only delegates, so back behaves the same as the default.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
