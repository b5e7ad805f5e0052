/*
 * Shows the daily ranking list. onCreateView attaches ChartsAdapter and then calls onNet, which
 * posts a RankingRequest with the period "day". On success, updateData swaps the days list and
 * notifies the adapter, which renders each Ranking's login name, rank and money sum.
 */
package com.obrolio.hxd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.mobile.RankingInfo;
import com.obrolio.hxd.mobile.RankingInfo.Ranking;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.request.RankingRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 日排行，请求参数为 day
 * 
 * @ClassName: DayFragment
 * @Description: 日
 */
public class DayFragment extends Fragment {

	private ChartsAdapter chartsAdapter;
	private RankingInfo dayInfo;
	/**
	 * Empty until a response arrives, so the list shows nothing. updateData replaces the reference
	 * with the response's list.
	 */
	private List<Ranking> days = new ArrayList<RankingInfo.Ranking>();
	public Activity mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View dayFragment = inflater.inflate(R.layout.fragment_day, container,
				false);
		ListView lvCharts = (ListView) dayFragment.findViewById(R.id.lv_charts);
		lvCharts.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Ranking ranking = days.get(position);
			}
		});
		// The adapter is set before onNet, so updateData can notify it whenever the response
		// arrives.
		chartsAdapter = new ChartsAdapter();
		lvCharts.setAdapter(chartsAdapter);
		onNet();
		return dayFragment;
	}

	private void onNet() {
		// Only onSuccess acts; on failure or a false success the list stays empty.
		HttpManager.getInstance(getActivity(), true).post(
				new RankingRequest(mContext, "day"),
				new HttpManager.OnHttpListener() {

					@Override
					public void onHttpStart() {

					}

					@Override
					public void onSuccess(Result result) {
						// Prints the response to standard output before casting; the cast assumes
						// a RankingInfo comes back for a RankingRequest.
						System.out.println(result.toString());
						dayInfo = (RankingInfo) result;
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
	}

	private void updateData() {
		// A null response or null data keeps the current list.
		if (dayInfo != null && dayInfo.data != null) {
			days = dayInfo.data;
			chartsAdapter.notifyDataSetChanged();
		}
	}

	class ChartsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Ranking; data is read from days directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only new rows inflate item_list_day and look up views; recycled rows take the
			// ViewHolder from the tag.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_list_day, null);
				holder = new ViewHolder();
				holder.tvAdd = (TextView) convertView.findViewById(R.id.tv_add);
				holder.tvNumber = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.tvMoney = (TextView) convertView
						.findViewById(R.id.tv_money);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.veLine = convertView.findViewById(R.id.ve_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Ranking r = days.get(position);
			holder.tvName.setText(r.loginName);
			holder.tvNumber.setText(r.rank);
			holder.tvMoney.setText(r.exchange_money_sum);
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView tvName, tvMoney, tvNumber, tvAdd;
		View veLine;
	}
}
