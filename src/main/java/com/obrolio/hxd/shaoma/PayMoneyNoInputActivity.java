/*
 * Shows a scanned payment code that already carries a fixed price, so the user only confirms.
 * initView reads the SaoPayCodeInfo that ScanCodeActivity puts in the "saoPayCodeInfo" extra when
 * the price is not zero, and it displays the payee and the price. The button hands the same price
 * and info on to PayMoneyNeedInputActivity.initiative.
 */
package com.obrolio.hxd.shaoma;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrolio.hxd.R;
import com.obrolio.hxd.base.BaseActivity;
import com.obrolio.hxd.shaoma.data.SaoPayCodeInfo;

/**
 * 扫码支付不需要输入金额界面
 */

public class PayMoneyNoInputActivity extends BaseActivity {

  private SaoPayCodeInfo mSaoPayCodeInfo;

  @Override
  protected void initView() {
    initActionBar();
    // The extra must be present, because the next lines read its fields straight away.
    mSaoPayCodeInfo = (SaoPayCodeInfo) getIntent().getSerializableExtra("saoPayCodeInfo");
    tv_title.setText(mSaoPayCodeInfo.payee);
    // The price is shown exactly as getPrice returns it, prefixed with ¥ and not scaled.
    mRvRmbFuhao.setText("¥" + mSaoPayCodeInfo.getPrice());
  }

  @Override
  public int getContentView() {
    return R.layout.activity_pay_money_no_input;
  }

  /**
   * The price is turned into a string by concatenation, e.g. 25 becomes "25"; the second text
   * argument is always empty here.
   */
  @OnClick(R.id.bt_biddetails_prolend)
  public void onViewClicked() {
    // 直接下一步支付
    PayMoneyNeedInputActivity.initiative(this, "" + mSaoPayCodeInfo.getPrice(), "", mSaoPayCodeInfo);
  }

  @Override
  public boolean havePopHint() {
    return true;
  }

  @BindView(R.id.ll_title)
  LinearLayout mLlTitle;
  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.rv_rmb_fuhao)
  TextView mRvRmbFuhao;
  @BindView(R.id.bt_biddetails_prolend)
  Button mBtBiddetailsProlend;
}
