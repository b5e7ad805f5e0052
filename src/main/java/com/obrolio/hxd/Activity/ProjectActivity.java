/*
 * Shows the details of one project passed in by invoke, which stores the Serializable
 * ProjectInfo.Project under "PROJECT". initData reads it back, fills the text fields from its
 * values, and then turns the numeric state and invest style codes into labels.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.mobile.ProjectInfo;

/**
 * 
 * 类描述：投资页面
 * 
 */
public class ProjectActivity extends BaseActivity {

	private TextView tvExpectInterest;// 预期年化
	private TextView tvTsSubmit;
	private TextView tvInvestStyle;// 投标方式
	private TextView tvExchangeMoney;// 预汇总金额
	private TextView tvExpectReward;// 奖励比例
	private TextView tvState1;
	private TextView tvBidName;
	private TextView tvBidBorrowerId;// 标号

	@Override
	protected String setBackContent() {
		return "资金管理";
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.header_iv_back:
			ProjectActivity.this.finish();
			break;

		}
	}

	/**
	 * The bean has to be Serializable, because initData reads it back with getSerializableExtra
	 * and casts it.
	 */
	public static void invoke(Activity context, ProjectInfo.Project bean) {

		Intent intent = new Intent(context, ProjectActivity.class);
		intent.putExtra("PROJECT", bean);
		context.startActivity(intent);
	}

	@Override
	int getLayoutResID() {
		return R.layout.activity_project;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}

	@Override
	protected void initData() {
		// Reads the project stored by invoke. Opening this screen without the extra leaves bean
		// null, and the first field access throws.
		ProjectInfo.Project bean=(ProjectInfo.Project)getIntent().getSerializableExtra("PROJECT");
		
		tvBidName = (TextView) findViewById(R.id.tv_bid_name);
		tvBidBorrowerId = (TextView) findViewById(R.id.tv_bid_borrower_id);
		tvTsSubmit = (TextView) findViewById(R.id.tv_ts_submit);
		tvExchangeMoney = (TextView) findViewById(R.id.tv_exchange_money);
		tvExpectInterest = (TextView) findViewById(R.id.tv_expect_interest);
		tvExpectReward = (TextView) findViewById(R.id.tv_expect_reward);
		tvInvestStyle = (TextView) findViewById(R.id.tv_invest_style);
		tvState1 = (TextView) findViewById(R.id.tv_state1);

		tvInvestStyle.setText(bean.invest_style);
		tvExpectReward.setText(bean.expect_reward);
		tvExpectInterest.setText(bean.expect_interest);
		tvExchangeMoney.setText(bean.exchange_money);
		tvBidBorrowerId.setText(bean.bid_borrower_id);
		tvBidName.setText(bean.bid_name);
		tvTsSubmit.setText(bean.ts_submit);
		// The raw code is shown first, so a value with no case, such as 9, stays on screen as "9".
		// Integer.parseInt throws NumberFormatException when the state is not numeric.
		tvState1.setText(bean.state);

		// 标的状态码转为文字
		switch (Integer.parseInt(bean.state)) {
		// Example: state "8" becomes the label for bidding in progress, and "15" becomes the label
		// for fully repaid.
		case 1:
			tvState1.setText("提交");
			break;
		case 2:
			tvState1.setText("请求发布");
			break;
		case 3:
			tvState1.setText("准备中");
			break;
		case 4:
			tvState1.setText("预热中");
			break;
		case 5:
			tvState1.setText("保存");
			break;
		case 6:
			tvState1.setText("失败");
			break;
		case 7:
			tvState1.setText("满标");
			break;
		case 8:
			tvState1.setText("招标中");
			break;

		case 10:
			tvState1.setText("还款中");
			break;
		case 11:
			tvState1.setText("复审失败");
			break;
		case 12:
			tvState1.setText("发布失败");
			break;
		case 13:
			tvState1.setText("初审失败");
			break;
		case 14:
			tvState1.setText("用户取消");
			break;
		case 15:
			tvState1.setText("已还清");
			break;

		}

		// Code 0 shows manual and 1 shows automatic. Any other number keeps the raw text set
		// above.
		switch (Integer.parseInt(bean.invest_style)) {
		case 0:

			tvInvestStyle.setText("手工");

			break;
		case 1:
			tvInvestStyle.setText("自动");
			break;
		}
	}
}
