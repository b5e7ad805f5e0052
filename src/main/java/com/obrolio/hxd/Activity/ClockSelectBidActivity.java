/*
 * Shows the not-yet-started bids handed over by invoke and returns the tapped bid's name and start
 * time to the calling screen. invoke keeps the list in a static field, then starts this screen for
 * a result. initView creates the adapter and the row click handler. initData attaches the adapter,
 * so it needs lv to have been found in initView first. A row tap copies that bid's two values into
 * fields, and forResult sends them back as extras before closing.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.mobile.SumNotFillInfo;

import java.util.List;

/**
 * 预热标选择Activity
 */
public class ClockSelectBidActivity extends BaseActivity {

	public ListView lv;
	public MyAdapter adapter;
	/**
	 * Set by invoke before the activity starts. The adapter and the item click handler both index
	 * it; it is null when the system recreates this screen after the process died, which then
	 * closes.
	 */
	public static List<SumNotFillInfo.NotFillInfo> notStartBidList;
	/**
	 * Values of the last tapped row, read by forResult. They stay null until a row is tapped.
	 */
	public String bid_name;
	public String bid_start_time;

	/**
	 * 启动Activity的方法，接受没有开始标的参数，返回一个页面
	 */
	public static void invoke(Activity activity,
			List<SumNotFillInfo.NotFillInfo> notFillList) {
		// The list goes through a static field rather than the Intent, so it never has to be
		// serialised. Each invoke replaces the list the previous one left.
		notStartBidList = notFillList;
		Intent intent = new Intent(activity, ClockSelectBidActivity.class);
		// Request code 0 is what the caller's onActivityResult will see for this screen.
		activity.startActivityForResult(intent, 0);
	}

	@Override
	int getLayoutResID() {
		return R.layout.activity_selectbidclock;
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
	protected void initView() {
		super.initView();
		lv = (ListView) findViewById(R.id.lv_selectbidclock);
		adapter = new MyAdapter();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same list getView drew from. The row shown and the values
				// returned therefore match as long as the list is not replaced while this screen
				// is open.
				bid_name = notStartBidList.get(position).bid_name;
				bid_start_time = notStartBidList.get(position).bid_effect_real_ts;
				forResult();
			}
		});
	}

	/**
	 * 点击之后向前一个页面传递数据之后关闭页面
	 */
	private void forResult() {
		Intent i = new Intent();
		i.putExtra("bid_name", bid_name);
		i.putExtra("bid_start_time", bid_start_time);
		// Result code 0 is the value of Activity.RESULT_CANCELED, the same code a plain finish
		// gives. The caller tells a pick apart by the Intent carrying the two extras; that Intent
		// is null when tv_back closes the screen.
		setResult(0,i);
		System.out.println("clockselectbidactivity中的:::::::::::::bid_start_time"+bid_start_time);
		System.out.println("clockselectbidactivity中的:::::::::::::bid_name"+bid_name);
		finish();
	}

	@Override
	protected String setBackContent() {
		return "返回";
	}

	@Override
	protected String setContent() {
		return "预热标列表";
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count is the full list size. getItem and getItemId return fixed placeholders
			// because the click handler works from position alone.
			return notStartBidList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A row is inflated only when no recycled view is offered. Its two TextViews are
			// cached in a ViewHolder tag so recycled rows skip the lookups.
			if (convertView == null) {
				convertView = View.inflate(ClockSelectBidActivity.this,
						R.layout.item_selectbidclock, null);
				holder = new ViewHolder();

				holder.tv_starttime_clock = (TextView) convertView
						.findViewById(R.id.tv_starttime_clock);
				holder.tv_name_clock = (TextView) convertView
						.findViewById(R.id.tv_name_clock);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Both texts are rewritten on every call, since a recycled view still shows its
			// previous bid.
			holder.tv_starttime_clock.setText("开始时间："
					+ notStartBidList.get(position).bid_effect_real_ts);
			holder.tv_name_clock.setText(notStartBidList.get(position).bid_name);
			return convertView;
		}

	}

	private static class ViewHolder {
		TextView tv_starttime_clock, tv_name_clock;
	}

	@Override
	protected void initData() {
		super.initData();
		if (notStartBidList == null) { // recreated after the process died: nothing was handed over
			finish();
			return;
		}
		// Attaching the adapter is what starts getCount reading the list, so it waits until the
		// null check above has passed.
		lv.setAdapter(adapter);
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}
}
