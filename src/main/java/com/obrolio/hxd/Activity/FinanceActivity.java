/*
 * Shows today's and the platform's financial totals plus four repayment lists, each list opening
 * its own screen. initData posts one FinanceRequest, whose response is stored in financeInfo and
 * drawn by updateData. It also posts four WeekRequests through getRequest, and each response lands
 * in one of the four list fields. The five requests are independent and may finish in any order. A
 * failed or unsuccessful request leaves its field unchanged, since those callbacks do nothing, and
 * a row tap then shows a toast instead of opening a list.
 */
package com.obrolio.hxd.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.mobile.FinanceInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.WeekInfo;
import com.obrolio.hxd.request.FinanceRequest;
import com.obrolio.hxd.request.WeekRequest;
import com.obrolio.hxd.utils.Utils;

/**
 * 标的统计Activity
 */
public class FinanceActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Totals for today and for the platform, written by updateData from financeInfo.
	 */
	private TextView tvBidMoneySum;
	private TextView tvExchangeMoneySum;
	private TextView tvExchangeMoneyCount;
	private TextView tvAccountGuaranteeSum;
	private TextView tvIncomeMoneySum;
	private TextView tvPlatformExchangeMoneySum;
	private TextView tvuser_invest_count;
	private TextView tvuser_invest_profit;
	private TextView tvrepayplan;
	private TextView tvlesstendays;
	private TextView tvoventtendays;
	private TextView tvoverduerepay;
	/**
	 * Tap targets for the four repayment lists; onClick dispatches on their ids, while the tv
	 * label fields only show titles.
	 */
	private RelativeLayout rlWeek;
	private RelativeLayout rlTenwithin;
	private RelativeLayout rlTenout;
	private RelativeLayout rlReturn;

	/**
	 * The four repayment lists: getRequest positions 1 to 4 fill them and onClick reads them. Each
	 * stays null until its response arrives.
	 */
	private WeekInfo repayPlanInfo;
	private WeekInfo lessTenDaysInfo;
	private WeekInfo overTenDaysInfo;
	private WeekInfo overdueRepayInfo;
	/**
	 * Summary response, null until the FinanceRequest succeeds; updateData does nothing while it
	 * is null.
	 */
	private FinanceInfo financeInfo;

	@Override
	int getLayoutResID() {
		return R.layout.activity_finance;
	}

	@Override
	protected void initView() {
		rlWeek = (RelativeLayout) findViewById(R.id.rl_week);
		rlTenwithin = (RelativeLayout) findViewById(R.id.rl_tenwithin);
		rlTenout = (RelativeLayout) findViewById(R.id.rl_tenout);
		rlReturn = (RelativeLayout) findViewById(R.id.rl_return);

		tvBidMoneySum = (TextView) findViewById(R.id.tv_today_bidmoneysum);
		tvExchangeMoneySum = (TextView) findViewById(R.id.tv_today_exchangemoneysum);
		tvExchangeMoneyCount = (TextView) findViewById(R.id.tv_today_exchangemoneycount);
		tvAccountGuaranteeSum = (TextView) findViewById(R.id.tv_platform_accountguaranteesum);
		tvIncomeMoneySum = (TextView) findViewById(R.id.tv_platform_incomemoneysum);
		tvPlatformExchangeMoneySum = (TextView) findViewById(R.id.tv_platform_excahngemoneysum1);
		tvuser_invest_count = (TextView) findViewById(R.id.tv_today_investcount);
		tvuser_invest_profit = (TextView) findViewById(R.id.tv_platform_userinvestprofit);
		tvrepayplan = (TextView) findViewById(R.id.tv_week);
		tvlesstendays = (TextView) findViewById(R.id.tv_tenwithin);
		tvoventtendays = (TextView) findViewById(R.id.tv_tenout);
		tvoverduerepay = (TextView) findViewById(R.id.tv_return);
		// A clickable TextView would consume taps on its own area, so the labels leave them to
		// their rows. After one list opens, onClick also clears these flags on the other three.
		tvrepayplan.setClickable(false);
		tvrepayplan.setFocusable(true);
		tvlesstendays.setClickable(false);
		tvlesstendays.setFocusable(true);

		tvoventtendays.setClickable(false);
		tvoventtendays.setFocusable(true);

		tvoverduerepay.setClickable(false);
		tvoverduerepay.setFocusable(true);

	}

	@Override
	protected void initListener() {
		rlWeek.setOnClickListener(this);
		rlTenwithin.setOnClickListener(this);
		rlTenout.setOnClickListener(this);
		rlReturn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		HttpManager.getInstance(this, true).post(new FinanceRequest(mContext),
				new HttpManager.OnHttpListener() {
					@Override
					public void onHttpStart() {

					}

					@Override
					public void onSuccess(Result result) {
						// The cast relies on the response to a FinanceRequest being a FinanceInfo.
						financeInfo = (FinanceInfo) result;
						System.out.println("一周内应还款：:::::::::"+ financeInfo.data.expiration.repayplan);

						// Only the summary is drawn here; the four list fields may still be null
						// at this point.
						updateData();
					}

					@Override
					public void onSuccessFalse() {

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {

					}
				});
		// Four independent requests. The number only selects which list field the response
		// fills: 1 for rl_week, 2 for rl_tenwithin, 3 for rl_tenout, 4 for rl_return.
		getRequest("repayplan", 1);
		getRequest("lesstendays", 2);
		getRequest("overtendays", 3);
		getRequest("overduerepay", 4);
	}

	private void updateData() {
		// Each value is written only when present, so a missing one leaves whatever text the view
		// already shows.
		if (financeInfo != null) {
			if (financeInfo.data.today.bid_money_sum != null) {
				tvBidMoneySum.setText(financeInfo.data.today.bid_money_sum);
			}
			if (financeInfo.data.today.exchange_money_sum != null) {
				tvExchangeMoneySum
						.setText(financeInfo.data.today.exchange_money_sum);
			}

			if (financeInfo.data.today.exchange_money_count != null) {
				tvExchangeMoneyCount
						.setText(financeInfo.data.today.exchange_money_count);
			}
			if (financeInfo.data.platform.account_guarantee_sum != null) {
				tvAccountGuaranteeSum
						.setText(financeInfo.data.platform.account_guarantee_sum);
			}
			if (financeInfo.data.platform.income_money_sum != null) {
				tvIncomeMoneySum
						.setText(financeInfo.data.platform.income_money_sum);
			}
			if (financeInfo.data.platform.exchange_money_sum != null) {
				tvPlatformExchangeMoneySum
						.setText(financeInfo.data.platform.exchange_money_sum);
			}

			if (financeInfo.data.platform.user_invest_profit != null) {
				tvuser_invest_profit
						.setText(financeInfo.data.platform.user_invest_profit);
			}

			if (financeInfo.data.today.user_invest_count != null) {
				tvuser_invest_count
						.setText(financeInfo.data.today.user_invest_count);
			}

			// Only the label is set here. The list contents come from the four repayment lists.
			if (financeInfo.data.expiration.repayplan != null) {
				tvrepayplan.setText("一周内应还款列表");
			}
			if (financeInfo.data.expiration.lesstendays != null) {
				tvlesstendays.setText("逾期十天之内未还款列表");
			}
			if (financeInfo.data.expiration.oventtendays != null) {
				tvoventtendays.setText("逾期十天以上未还款列表");
			}
			if (financeInfo.data.expiration.overduerepay != null) {
				tvoverduerepay.setText("逾期已还款列表");
			}
		}

	}

	private void getRequest(String which,final int position) {
		// The final position is captured by the listener and chooses which field the response
		// fills; which names the list the request asks for.
		HttpManager.getInstance(this, true).post(
				new WeekRequest(this,which,"0"), new HttpManager.OnHttpListener() {
					@Override
					public void onHttpStart() {

					}

					@Override
					public void onSuccess(Result response) {
						// A position outside 1 to 4 would leave all four fields unchanged; the
						// only calls, in initData, pass 1 to 4.
						switch (position) {
						case 1:
							repayPlanInfo = (WeekInfo) response;
							break;
						case 2:
							lessTenDaysInfo = (WeekInfo) response;
							break;
						case 3:
							overTenDaysInfo = (WeekInfo) response;
							break;
						case 4:
							overdueRepayInfo = (WeekInfo) response;
							break;
						}

					}

					@Override
					public void onSuccessFalse() {

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 一周内应还款列表
		case R.id.rl_week:
			// A null list and an empty list both end in the toast, so a tap before the response
			// arrives looks the same as a list with no rows.
			if (repayPlanInfo!= null && repayPlanInfo.data.size()>0) {
				WeekActivity.invoke(FinanceActivity.this, repayPlanInfo);
				 // These flags are never set back in this class, so once a list opens the other
				 // labels stay unclickable and unfocusable for the life of this screen. The tapped
				 // row's label keeps the state set in initView.
				 tvlesstendays.setClickable(false);
				 tvlesstendays.setFocusable(false);
				 tvoventtendays.setClickable(false);
				 tvoventtendays.setFocusable(false);
				 tvoverduerepay.setClickable(false);
				 tvoverduerepay.setFocusable(false);
			}else{
				Utils.showToast(FinanceActivity.this, "暂时没有数据");
			}
			break;
		// 逾期十天之内未还款列表
		case R.id.rl_tenwithin:
			if (lessTenDaysInfo != null && lessTenDaysInfo.data.size() > 0) {
				// Each row hands over the list it fetched: rl_tenwithin gets the response from
				// getRequest position 2.
				TenWithinActivity.invoke(FinanceActivity.this, lessTenDaysInfo);
				 tvrepayplan.setClickable(false);
				 tvrepayplan.setFocusable(false);
				 tvoventtendays.setClickable(false);
				 tvoventtendays.setFocusable(false);
				 tvoverduerepay.setClickable(false);
				 tvoverduerepay.setFocusable(false);
			} else {
				Utils.showToast(FinanceActivity.this, "暂时没有数据");
			}
			break;
		// 逾期十天以上未还款列表
		case R.id.rl_tenout:
			if (overTenDaysInfo != null && overTenDaysInfo.data.size() > 0) {
				// rl_tenout gets the response from getRequest position 3.
				TenOutActivity.invoke(FinanceActivity.this, overTenDaysInfo);
				 tvrepayplan.setClickable(false);
				 tvrepayplan.setFocusable(false);
				 tvlesstendays.setClickable(false);
				 tvlesstendays.setFocusable(false);
				 tvoverduerepay.setClickable(false);
				 tvoverduerepay.setFocusable(false);
			}else{
				Utils.showToast(FinanceActivity.this, "暂时没有数据");
			}
			break;
		// 逾期已还款列表
		case R.id.rl_return:
			if (overdueRepayInfo != null && overdueRepayInfo.data.size() > 0) {
				// rl_return gets the response from getRequest position 4.
				ReturnActivity.invoke(FinanceActivity.this, overdueRepayInfo);
				 tvrepayplan.setClickable(false);
				 tvrepayplan.setFocusable(false);
				 tvlesstendays.setClickable(false);
				 tvlesstendays.setFocusable(false);
				 tvoventtendays.setClickable(false);
				 tvoventtendays.setFocusable(false);
			}else{
				Utils.showToast(FinanceActivity.this, "暂时没有数据");
			}
			break;
		}
	}
	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}
}
