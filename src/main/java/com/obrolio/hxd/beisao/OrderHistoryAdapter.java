/*
 * Binds each order to a card showing its number and a state label coloured by its state code, with
 * a nested ListView of the order's key/value detail lines. For each row it binds, convert builds a
 * new inner ListAdapter over that order's maps list and attaches it through the view holder.
 * setTypeColor picks the label colour.
 */
package com.obrolio.hxd.beisao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrolio.hxd.R;
import com.obrolio.hxd.domain.OrderHistoryInfo;
import com.obrolio.hxd.utils.UIUtils;

import java.util.List;

public class OrderHistoryAdapter extends BaseQuickAdapter<OrderHistoryInfo.DataBean, BaseViewHolder> {

    public OrderHistoryAdapter() {
        // Starts with no items; OrderHistoryActivity supplies them later through setNewData.
        super(R.layout.item_order_history, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderHistoryInfo.DataBean item) {

        // A fresh inner adapter on each bind means a recycled card never shows the detail lines of
        // the order it showed before.
        ListAdapter listAdapter = new ListAdapter(item.getMaps());
        helper.setText(R.id.order_history_number, item.getOrder_sn())
                .setText(R.id.order_history_state, item.getState())
                .setTextColor(R.id.order_history_state, setTypeColor(item.getState_code()))
                .setAdapter(R.id.order_history_lv, listAdapter);
    }

    /**
     * Codes "-1", "0", "1" and "2" each name a colour, and any other code falls back to the same
     * grey as "2". A null code throws NullPointerException from the string switch.
     */
    public int setTypeColor(String stateCode) {
        int color = UIUtils.getColor(R.color.color_7d7d7d);
        switch (stateCode) {
            case "-1":
                color = UIUtils.getColor(R.color.color_e71d36);
                break;
            case "0":
                color = UIUtils.getColor(R.color.color_ff8a10);
                break;
            case "1":
                color = UIUtils.getColor(R.color.color_1bd1a5);
                break;
            case "2":
                color = UIUtils.getColor(R.color.color_7d7d7d);
                break;
        }
        return color;
    }

    class ListAdapter extends BaseAdapter {
        private List<OrderHistoryInfo.DataBean.MapsBean> mapsBeen;
        private LayoutInflater mInflater;

        public ListAdapter(List<OrderHistoryInfo.DataBean.MapsBean> maps) {
            this.mapsBeen = maps;
            // mContext belongs to BaseQuickAdapter, so this inner class has to stay non-static to
            // reach it.
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // The maps list must not be null, since size is called on it directly.
            return mapsBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return mapsBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row view the ListView hands back when there is one, keeping its two
            // TextViews in the view's tag so findViewById runs only for newly inflated rows.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_order_history_list, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.order_history_lv_name);
                holder.value = (TextView) convertView.findViewById(R.id.order_history_lv_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(mapsBeen.get(position).getKey());
            holder.value.setText(mapsBeen.get(position).getValue());
            return convertView;
        }

        class ViewHolder {
            private TextView name, value;
        }
    }
}
