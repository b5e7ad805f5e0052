/*
 * Lists the records handed over by invoke, showing 20 at first and 20 more each time the user
 * scrolls to the end. The list travels through a static field, and number holds how many rows the
 * adapter exposes. Each load-more step grows number after a 3-second delay, refreshes the adapter
 * and tells the list whether rows remain. isNet blocks a second load while one is pending.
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
import com.obrolio.hxd.mobile.SecondRecordInfo;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.List;

public class DetailsActivity extends BaseActivity {

	private PullToRefreshListView lvDetails;
	private boolean isNet = true;
	/**
	 * Set by invoke. It is null when the system recreates this screen after the process died: the
	 * screen then closes.
	 */
	private static List<SecondRecordInfo.SecondRecord> usedRecords ;
	/**
	 * The records go through a static field rather than the Intent, so each call replaces the list
	 * for any instance created afterwards.
	 */
	public static void invoke(Activity activity,List<SecondRecordInfo.SecondRecord>useRecord) {
		usedRecords = useRecord;
		Intent i = new Intent(activity, DetailsActivity.class);
		activity.startActivity(i);
	}

	@Override
	protected String setBackContent() {
		return "返回";
	}

	@Override
	protected String setContent() {
		return "详情";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected boolean setRight() {
		return false;
	}

	// 当前显示的条数
	private int number = usedRecords == null ? 0 : usedRecords.size() <= 20 ? usedRecords.size() : 20;

	@Override
	protected void initView() {
		if (usedRecords == null) { // recreated after the process died: nothing was handed over
			finish();
			return;
		}

		lvDetails = (PullToRefreshListView) findViewById(R.id.lv_details);

		// Pull-down and pull-up gestures are off; scroll loading at the list end is the only load
		// trigger left on.
		lvDetails.setPullLoadEnabled(false);
		lvDetails.setPullRefreshEnabled(false);
		lvDetails.setScrollLoadEnabled(true);
		ListView actualListView = lvDetails.getRefreshableView();
		detailsAdapter = new DetailsAdapter();
		actualListView.setAdapter(detailsAdapter);

		lvDetails
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (isNet) {
							// Cleared before the delay and set again in handleMessage, so scroll
							// events during the 3 seconds start no second load.
							isNet = false;
							// The Handler binds to the looper of the thread running this callback.
							// The message only serves as a timer, and its what value is never
							// read.
							new Handler() {
								@Override
								public void handleMessage(Message msg) {

									// Grows by 20 while more than 20 remain, else jumps to the
									// end. For 45 records, 20 becomes 40, then 45.
									number = usedRecords.size() - number > 20 ? number + 20
											: usedRecords.size();
									detailsAdapter.notifyDataSetChanged();
									isNet = true;
									lvDetails.onPullDownRefreshComplete();
									lvDetails.onPullUpRefreshComplete();
									// Once all 45 of 45 are shown this passes false, telling the
									// list that no more rows remain.
									lvDetails.setHasMoreData(number < usedRecords.size());
								}
							}.sendEmptyMessageDelayed(0, 3000);
						}

					}
				});

	}

	private DetailsAdapter detailsAdapter;

	@Override
	int getLayoutResID() {
		return R.layout.activity_details;
	}

	class DetailsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Only the first number records are exposed, so every position stays below
			// usedRecords.size().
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
			// A row is inflated only when no recycled view is offered. Its four TextViews are
			// cached in the tag so recycled rows skip the lookups.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_details, null);
				holder = new ViewHolder();
				holder.tv_bname = (TextView) convertView
						.findViewById(R.id.tv_bname);
				holder.tv_bid = (TextView) convertView.findViewById(R.id.tv_bid);
				holder.tv_okmoney = (TextView) convertView
						.findViewById(R.id.tv_okmoney);
				holder.tv_updated = (TextView) convertView
						.findViewById(R.id.tv_updated);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position >= 0) {
				holder.tv_bname.setText(usedRecords.get(position).bname);
				holder.tv_bid.setText("合同编号：" + usedRecords.get(position).bid);
				holder.tv_okmoney.setText("出借金额：" + usedRecords.get(position).okMoney);
				holder.tv_updated.setText("出借时间：" + usedRecords.get(position).updated_at);

			}
			return convertView;
		}

	}

	private static class ViewHolder {
		TextView tv_bname;
		TextView tv_bid;
		TextView tv_okmoney;
		TextView tv_updated;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}
}
