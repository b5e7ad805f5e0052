/*
 * Lists the records of a WeekInfo handed over through a static field, showing 20 more each time
 * the user scrolls to the end. invoke stores the WeekInfo before starting the screen. The field
 * number is the row count that DetailsAdapter reports. The pull-up listener raises number after a
 * 3-second delay and refreshes the list. Pull-down refresh and pull-to-load are turned off, so
 * only scroll loading triggers a batch.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.mobile.WeekInfo;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

public class WeekActivity extends BaseActivity {
	/**
	 * Static, so it outlives the screen and is shared by every instance; each invoke call replaces
	 * it.
	 */
	private static WeekInfo weekInfo;
	private PullToRefreshListView lvDetails;
	private DetailsAdapter detailsAdapter;
	/**
	 * False while a delayed batch is pending, so a second scroll-load during those 3 seconds is
	 * ignored.
	 */
	private boolean isNet = true;
	/**
	 * Evaluated when the instance is built, from the static weekInfo that invoke set (null after the
	 * process died: the screen closes). It starts with at most 20 rows; for example, 45 records
	 * start at 20.
	 */
	private int number = weekInfo == null ? 0 : weekInfo.data.size() <= 20 ? weekInfo.data.size() : 20;

	public static void invoke(Activity activity, WeekInfo weekInfo) {
		WeekActivity.weekInfo = weekInfo;
		Intent intent = new Intent(activity, WeekActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected String setContent() {
		return "一周内应还款";
	}

	@Override
	protected String setBackContent() {
		return "返回";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void initView() {
		if (weekInfo == null) { // recreated after the process died: nothing was handed over
			finish();
			return;
		}
		lvDetails = (PullToRefreshListView) findViewById(R.id.lv_details);
		lvDetails.setPullLoadEnabled(false);
		lvDetails.setPullRefreshEnabled(false);
		lvDetails.setScrollLoadEnabled(true);
		ListView listView = lvDetails.getRefreshableView();
		detailsAdapter = new DetailsAdapter();
		listView.setAdapter(detailsAdapter);
		lvDetails.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				if (isNet) {
					isNet = false;
					// 延时后再显示下一批记录
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// Caps number at the record count: with 45 records it goes 20, then
							// 40, then 45, because 40 + 20 exceeds 45.
							if ((number + 20) > weekInfo.data.size()) {
								number = weekInfo.data.size();
							} else {
								number = number + 20;
							}
							detailsAdapter.notifyDataSetChanged();
							isNet = true;
							// Both completion calls end the list's loading state before
							// setHasMoreData reports whether another batch remains; at 45 of 45 it
							// is false.
							lvDetails.onPullDownRefreshComplete();
							lvDetails.onPullUpRefreshComplete();

							if (number < weekInfo.data.size()) {
								lvDetails.setHasMoreData(true);
							} else {
								lvDetails.setHasMoreData(false);
							}
						}
					};
					handler.sendEmptyMessageDelayed(0, 3000);
				}
			}

		});
	}

	@Override
	int getLayoutResID() {
		return R.layout.activity_week;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}

	class DetailsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Only the first number records are shown; because number never exceeds the record
			// count, the positions getView indexes with stay valid.
			return number;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: each new row is inflated once and its views are cached in a
			// ViewHolder kept as the row's tag.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_week, null);
				holder = new ViewHolder();
				holder.tv_bname = (TextView) convertView.findViewById(R.id.tv_bname);
				holder.tv_bid = (TextView) convertView.findViewById(R.id.tv_bid);
				holder.tv_okmoney = (TextView) convertView.findViewById(R.id.tv_okmoney);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_okmoney.setText("应还金额（元）：" + weekInfo.data.get(position).total_amount);
			holder.tv_bname.setText("转让人：" + weekInfo.data.get(position).loginName);
			holder.tv_bid.setText("借款编号：" + weekInfo.data.get(position).bid_id);
			// Status values 1, 2 and 3 map to labels; any other value leaves tv_status with
			// whatever text a recycled row last held.
			switch (weekInfo.data.get(position).status) {
				case 1:
					holder.tv_status.setText("待还");
					break;
				case 2:
					holder.tv_status.setText("已还款");
					break;
				case 3:
					holder.tv_status.setText("逾期");
					break;
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView tv_bname;
		TextView tv_bid;
		TextView tv_okmoney;
		TextView tv_status;
	}
}
