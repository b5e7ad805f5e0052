/*
 * Shows the weekly ranking list, requested with the "week" type, using the same flow as
 * SumFragment but with its own row layout. onCreateView inflates the layout and attaches a
 * ChartsAdapter before it starts the request. onSuccess prints the response, stores it as a
 * RankingInfo, and updateData points weeks at its data and refreshes the adapter. Each row shows a
 * login name, a rank and a summed amount.
 */
package com.obrolio.hxd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.mobile.RankingInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.request.RankingRequest;

import java.util.ArrayList;
import java.util.List;

public class WeekFragment extends Fragment {

    public Activity mContext;
    private RankingInfo weekInfo;
    /**
     * Empty until a response arrives, so getCount is 0 at first.
     */
    private List<RankingInfo.Ranking> weeks = new ArrayList<>();
    private ChartsAdapter chartsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View weekFragment = inflater.inflate(R.layout.layout_fragment_week, container,false);
        ListView lvCharts = (ListView) weekFragment.findViewById(R.id.listView_sum);
        lvCharts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                RankingInfo.Ranking week = weeks.get(position);
            }
        });

        // The adapter is attached before onNet runs, so chartsAdapter is already set when
        // updateData calls notifyDataSetChanged.
        chartsAdapter = new ChartsAdapter();
        lvCharts.setAdapter(chartsAdapter);

        onNet();

        return weekFragment;
    }

    private void onNet() {

        // "week" selects the ranking type; SumFragment sends "total".
        RankingRequest request = new RankingRequest(mContext, "week");
        // Only onSuccess changes any state; the other callbacks leave the list unchanged.
        HttpManager.getInstance(getActivity(), true).post(request, new HttpManager.OnHttpListener() {

            @Override
            public void onSuccess(Result result) {

                // Prints the result's toString to standard output before the cast.
                System.out.println(result.toString());

                // The result must be a RankingInfo, or the cast throws ClassCastException.
                weekInfo = (RankingInfo) result;
                updateData();
            }

            @Override
            public void onSuccessFalse() {

            }

            @Override
            public void onHttpStart() {

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {


            }
        });
    }

    private void updateData() {

        // A null response or null data leaves weeks and the display unchanged; an empty data list
        // clears the rows.
        if (weekInfo != null) {
            if (weekInfo.data != null) {
                weeks = weekInfo.data;
                chartsAdapter.notifyDataSetChanged();
            }
        }
    }

    class ChartsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return weeks.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Ranking entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when convertView is null; the views are found once and stored
            // in the tag, and a recycled row reuses that holder.
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.layout_item_charts, null);
                vh = new ViewHolder();

                vh.tvAdd = (TextView) convertView.findViewById(R.id.tv_item_charts_add);
                vh.tvNumber = (TextView) convertView.findViewById(R.id.tv_item_charts_number);
                vh.tvMoney = (TextView) convertView.findViewById(R.id.tv_item_charts_money);
                vh.tvName = (TextView) convertView.findViewById(R.id.tv_item_charts_name);
                // tvAdd and veLine are cached, but getView sets nothing on them.
                vh.veLine = convertView.findViewById(R.id.view_item_charts_add_line);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            RankingInfo.Ranking week = weeks.get(position);
            // Name, rank and amount are reset on every call, so recycled rows show only the
            // current entry.
            vh.tvName.setText(week.loginName);
            vh.tvNumber.setText(week.rank);
            vh.tvMoney.setText(week.exchange_money_sum);

            return convertView;
        }
    }

    private static class ViewHolder {
        TextView tvAdd;
        TextView tvNumber;
        TextView tvMoney;
        TextView tvName;
        View veLine;
    }
}
