/*
 * Lists the entries of a WeekInfo that invoke hands over through a static field, showing amount,
 * name, loan number and a status label for each row. The adapter's count is the field number,
 * which starts at up to 20 and grows by 20 on each load, capped at the list size. The data is
 * already in memory, so a load only raises the count after a fixed 3-second delay. isNet keeps a
 * second load from being queued while one is waiting.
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

/**
 * 逾期已还
 */
public class ReturnActivity extends BaseActivity {
	
	private PullToRefreshListView lvDetails;
	/**
	 * Static so invoke can pass the data before an instance exists. The number initializer,
	 * initView and each getView read it, and a later invoke replaces it for all of them.
	 */
	private static WeekInfo weekInfo;
	private DetailsAdapter detailsAdapter;
	
	/**
	 * True while no delayed load is pending; cleared when one is queued and set again when it
	 * runs.
	 */
	private boolean isNet = true;
	/**
	 * Runs when the instance is created, from the static weekInfo that invoke set (null after the
	 * process died: the screen closes). The first page shows at most 20 rows. With 45 items,
	 * number starts at 20.
	 */
	private int number = weekInfo == null ? 0 : weekInfo.data.size() <= 20 ? weekInfo.data.size() : 20;

	/**
	 * The data goes into the static field, not the Intent, and it is stored before the activity
	 * starts.
	 */
	public static void invoke(Activity activity, WeekInfo weekInfo) {
		ReturnActivity.weekInfo = weekInfo;
		Intent intent = new Intent(activity, ReturnActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected String setContent() {
		return "逾期已还";
	}

	@Override
	protected String setBackContent() {
		return "返回";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void initView() {
		if (weekInfo == null) { // recreated after the process died: nothing was handed over
			finish();
			return;
		}
		lvDetails = (PullToRefreshListView) findViewById(R.id.lv_details);
		
		// Of the three modes only scroll loading is switched on; onPullUpToRefresh below is what
		// grows the list.
		lvDetails.setPullLoadEnabled(false);
		lvDetails.setPullRefreshEnabled(false);
		lvDetails.setScrollLoadEnabled(true);
		
		ListView refreshableView = lvDetails.getRefreshableView();
		
		detailsAdapter = new DetailsAdapter();
		refreshableView.setAdapter(detailsAdapter);
		
		lvDetails.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Triggers that arrive while a load is pending are dropped, so quick repeats add
				// 20 only once.
				if (isNet) {
					isNet = false;
					// A Handler made here gets one empty message after 3000 ms and then shows more
					// rows; nothing is fetched.
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							
							// With 45 items the count goes 20, 40, then 60 clamped to 45, at which
							// point setHasMoreData(false) is called.
							number = number+20;
							if (number > weekInfo.data.size()) {
								number = weekInfo.data.size();
							}
							detailsAdapter.notifyDataSetChanged();
							isNet = true;
							lvDetails.onPullDownRefreshComplete();
							lvDetails.onPullUpRefreshComplete();
							if (number < weekInfo.data.size()) {
								lvDetails.setHasMoreData(true);
							} else {
								lvDetails.setHasMoreData(false);
							}
							
							
						};
					}.sendEmptyMessageDelayed(0, 3000);
				}
			}
		});

	}

	class DetailsAdapter extends BaseAdapter{

		/**
		 * Returns number, not the data size, so rows beyond it stay hidden until a load raises it.
		 */
		@Override
		public int getCount() {
				return number;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed, not the data entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// Inflates item_overdue only when no recycled view is offered, keeping its four
			// TextViews in a ViewHolder tag for reuse.
			if (convertView == null) {
				convertView=View.inflate(getApplicationContext(), R.layout.item_overdue, null);
				holder = new ViewHolder();
				holder.tv_bname = (TextView) convertView.findViewById(R.id.tv_bname);
				holder.tv_bid = (TextView) convertView.findViewById(R.id.tv_bid);
				holder.tv_okmoney = (TextView) convertView.findViewById(R.id.tv_okmoney);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				
				convertView.setTag(holder);
				
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			
			holder.tv_okmoney.setText("应还金额（元）："+weekInfo.data.get(position).total_amount);
			holder.tv_bname.setText("转让人："+weekInfo.data.get(position).loginName);
			holder.tv_bid.setText("借款编号："+weekInfo.data.get(position).bid_id);
			
			// Codes 1, 2 and 3 map to due, repaid and overdue labels; any other code sets no
			// status text.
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

			default:
				break;
			}
			
			return convertView;
		}
		
		
		
	}
	@Override
	int getLayoutResID() {
		return R.layout.activity_overdue;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}
	
	private static class ViewHolder{
		TextView tv_bname;
		TextView tv_bid;
		TextView tv_okmoney;
		TextView tv_status;
	}

}
