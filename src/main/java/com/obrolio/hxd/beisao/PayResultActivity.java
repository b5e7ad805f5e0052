/*
 * Shows the outcome of a payment using only the Intent extras set by PayMoneyActivity: success,
 * subtract, memName or errorMsg, txnAmt, type and offstAmt. A missing success flag defaults to
 * false, so the screen falls back to the failure layout. Discount rows appear only when subtract
 * is true. The bottom button and the title both just close the screen.
 */
package com.obrolio.hxd.beisao;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.base.BaseActivity;
import com.obrolio.hxd.utils.UIUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PayResultActivity extends BaseActivity {

    @ViewInject(R.id.iv_icon)
    ImageView imageView;
    @ViewInject(R.id.bt_biddetails_prolend)
    Button button;
    @ViewInject(R.id.tv_top_text)
    TextView topTextView;
    @ViewInject(R.id.tv_center_text)
    TextView centerTextView;
    @ViewInject(R.id.tv_bottom_text)
    TextView bottomTextView;
    @ViewInject(R.id.subtract_money_rl)
    RelativeLayout subtractLayout;
    @ViewInject(R.id.subtract_type_tv)
    TextView typeTextView;
    @ViewInject(R.id.subtract_money_tv)
    TextView subtractTextView;
    @ViewInject(R.id.subtract_money_line)
    TextView subtractLine;

    private boolean isSuccess;
    private boolean isSubtract;

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        isSuccess = getIntent().getBooleanExtra("success", false);
        isSubtract = getIntent().getBooleanExtra("subtract", false);
        tv_lefttitle.setText(isSuccess ? "支付成功" : "支付失败");
        imageView.setImageResource(isSuccess ? R.mipmap.chenggong_icon : R.mipmap.shibai_icon);
        topTextView.setText(isSuccess ? "支付成功" : "支付失败");
        topTextView.setTextColor(isSuccess ? UIUtils.getColor(R.color.color_1bd1a5) : UIUtils.getColor(R.color.color_e71d36));
        // On success this shows the merchant name and on failure the error message; the other
        // extra is ignored.
        centerTextView.setText(isSuccess ? getIntent().getStringExtra("memName") : getIntent().getStringExtra("errorMsg"));
        // txnAmt arrives already formatted by the sender, so only the currency sign is added here.
        bottomTextView.setText(isSuccess ? "¥" + getIntent().getStringExtra("txnAmt") : "");
        // INVISIBLE rather than GONE keeps the discount rows' space in the layout when there is no
        // discount.
        subtractLayout.setVisibility(isSubtract ? View.VISIBLE : View.INVISIBLE);
        subtractLine.setVisibility(isSubtract ? View.VISIBLE : View.INVISIBLE);
        typeTextView.setText(isSubtract ? getIntent().getStringExtra("type") : "");
        // offstAmt is also preformatted; this only adds the yuan unit.
        subtractTextView.setText(isSubtract ? getIntent().getStringExtra("offstAmt") + "元" : "");
        button.setText(isSuccess ? "完成" : "返回");
    }

    @Override
    public boolean havePopHint() {
        return true;
    }

    @Override
    protected void initListener() {
        super.initListener();
        button.setOnClickListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; here both the title view and the button
        // finish the activity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_lefttitle:
            case R.id.bt_biddetails_prolend:
                finish();
                break;
        }
    }


}
