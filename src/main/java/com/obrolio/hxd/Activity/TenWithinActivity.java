/*
 * Lists the loan entries of a WeekInfo passed through invoke, revealing twenty more rows per load.
 * invoke saves the data in a static field before starting the activity, so the `number`
 * initializer and the adapter can read it. On each pull-up, a Handler message delayed by three
 * seconds grows `number` toward the data size, notifies the adapter and reports whether more rows
 * remain. isNet keeps loads from overlapping. Each row shows the amount due, the name, the loan id
 * and a status word.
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

import com.obrolio.hxd.mobile.WeekInfo;
import com.obrolio.hxd.R;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

public class TenWithinActivity extends BaseActivity {
    private PullToRefreshListView lvDetails;
    /**
     * Shared by every instance and set only by invoke; a new invoke overwrites what an older
     * screen reads.
     */
    private static WeekInfo weekInfo;
    /**
     * Cleared when a load is scheduled and set again once the delayed message has been handled.
     */
    private boolean isNet = true;
    /**
     * Evaluated during construction, after invoke stored weekInfo: 8 entries give 8, 30 entries
     * give 20, null gives 0.
     */
    private int number = weekInfo == null ? 0 : weekInfo.data.size() <= 20 ? weekInfo.data.size() : 20;
    private DetailsAdapter detailsAdapter;

    public static void invoke(Activity activity, WeekInfo weekInfo) {
        TenWithinActivity.weekInfo = weekInfo;
        Intent intent = new Intent(activity, TenWithinActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String setContent() {
        return "逾期十天未还";
    }

    @Override
    protected String setBackContent() {
        return "返回";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the backdashboard id closes the screen; any other id is ignored.
            case R.id.backdashboard:
                finish();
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
        // With both pull gestures off and scroll loading on, the pull-up handler below is what
        // grows the list.
        lvDetails.setPullLoadEnabled(false);
        lvDetails.setPullRefreshEnabled(false);
        lvDetails.setScrollLoadEnabled(true);
        ListView lvRefresh = lvDetails.getRefreshableView();
        detailsAdapter = new DetailsAdapter();
        lvRefresh.setAdapter(detailsAdapter);

        lvDetails.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Guards against a second delayed message being posted before the first runs.
                if (isNet) {
                    isNet = false;
                    // The Handler uses the creating thread's looper; handleMessage runs there 3000
                    // ms later.
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // With 30 entries: 20 + 20 = 40 > 30, so `number` becomes 30; with 50
                            // entries it becomes 40, then 50.
                            if ((number + 20) > (weekInfo.data.size())) {
                                number = weekInfo.data.size();
                            } else {
                                number = number + 20;
                            }
                            // Notifying after `number` changes makes the list requery getCount and
                            // draw the new rows.
                            detailsAdapter.notifyDataSetChanged();
                            isNet = true;
                            // Both completion calls end the list's loading state before the
                            // has-more flag is set.
                            lvDetails.onPullDownRefreshComplete();
                            lvDetails.onPullUpRefreshComplete();
                            // Once every entry is shown, has-more is set false; otherwise it stays
                            // true for the next load.
                            if (number < weekInfo.data.size()) {
                                lvDetails.setHasMoreData(true);
                            } else {
                                lvDetails.setHasMoreData(false);
                            }
                        }
                    }.sendEmptyMessageDelayed(0, 3000);
                }


            }
        });
    }

    @Override
    int getLayoutResID() {
        // Same layout resource as the over-ten-days list; only the title and the data differ.
        return R.layout.activity_repayment1;
    }

    @Override
    boolean isShowLockSetupActivity() {
        return true;
    }

    class DetailsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Caps the rows at `number`, so positions passed to getView stay inside weekInfo.data.
            return number;
        }

        @Override
        public Object getItem(int position) {
            // Hands back the position rather than an entry; getView indexes weekInfo.data itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated once per new row view; reused views take their holder from the tag.
                convertView = View.inflate(getApplicationContext(), R.layout.layout_myfinancing_item, null);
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

            // Statuses other than 1 to 3 set no text here.
            switch (weekInfo.data.get(position).status) {
                case 1://待还
                    holder.tv_status.setText("待还");
                    break;
                case 2://已还款
                    holder.tv_status.setText("已还款");
                    break;
                case 3://逾期
                    holder.tv_status.setText("逾期");
                    break;
            }
            return convertView;
        }
    }

    /**
     * Holds the four TextViews of one row so reuse skips repeated findViewById lookups.
     */
    private static class ViewHolder {
        TextView tv_okmoney;
        TextView tv_bname;
        TextView tv_bid;
        TextView tv_status;
    }
}
