/*
 * Shows the user's fund movement records as a list. onCreateView builds the list and calls onNet,
 * which posts a DetailRequest with the stored token. On success, updateData swaps the shared
 * details list and notifies DetailAdapter. The adapter then draws each Detail: io picks a +/- sign
 * and colour, and money_op picks a record-type label. The adapter reads details by reference, so
 * updateData must replace the list before the notify.
 */
package com.obrolio.hxd.fragment;

import android.app.Activity;
import android.graphics.Color;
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
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.DetailInfo;
import com.obrolio.hxd.mobile.DetailInfo.Detail;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.request.DetailRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 0==代表充值
 * 
 * @ClassName: CapitalFragment
 * @Description: 资金明细
 */
public class CapitalFragment extends Fragment {
	private View contentView;
	private ListView lvType;
	/**
	 * Static, so it is shared by every instance and overwritten on each onCreateView; the request
	 * and the token lookup read it.
	 */
	private static Activity mContext;
	private DetailAdapter detailAdapter;
	private DetailInfo detailInfo;
	/**
	 * Starts empty so getCount returns 0 until a response arrives; updateData replaces the
	 * reference rather than copying into it.
	 */
	private List<Detail> details = new ArrayList<Detail>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		contentView = View.inflate(getActivity(), R.layout.activity_capital,
				null);
		lvType = (ListView) contentView.findViewById(R.id.lv_type);
		// 充值内容 充值金额 时间
		lvType.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Detail detail = details.get(position);
			}
		});
		// updateData dereferences detailAdapter, so the success callback must arrive after the
		// adapter is created two lines below.
		onNet();
		detailAdapter = new DetailAdapter();
		lvType.setAdapter(detailAdapter);
		return contentView;
	}

	private void onNet() {
		// Only onSuccess acts; start, false-success and failure callbacks leave the list as it
		// was, so a failed request shows an empty list.
		HttpManager.getInstance(getActivity(), true).post(
				new DetailRequest(mContext, PreManager.instance(mContext)
						.getToken(), "20"),
				new HttpManager.OnHttpListener() {

					@Override
					public void onHttpStart() {

					}

					@Override
					public void onSuccess(Result result) {
						// The cast assumes HttpManager returns a DetailInfo for a DetailRequest;
						// any other Result subtype throws ClassCastException.
						detailInfo = (DetailInfo) result;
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
		// A null response or null data keeps the previously shown records.
		if (detailInfo != null && detailInfo.data != null) {
			details = detailInfo.data;
			detailAdapter.notifyDataSetChanged();
		}
	}

	class DetailAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return details.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the Detail; rows are looked up with
			// details.get(position) instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the four TextViews in a ViewHolder only for new rows; recycled
			// rows reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_list_fragment, null);
				holder = new ViewHolder();
				holder.tvRecharge = (TextView) convertView
						.findViewById(R.id.tv_recharge);
				holder.tvMoney = (TextView) convertView
						.findViewById(R.id.tv_money);
				holder.tvIo = (TextView) convertView.findViewById(R.id.tv_io);
				holder.tvTsSubmit = (TextView) convertView
						.findViewById(R.id.tv_ts_submit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Detail d = details.get(position);
			holder.tvMoney.setText(d.money_amount);
			// The raw io text is replaced with a sign for 0 and 1; other values keep the raw text.
			holder.tvIo.setText(d.io);
			holder.tvTsSubmit.setText(d.ts_submit);

			// For example, "0" gives a green "+" and "1" a red "-". Any other number leaves the
			// colours a recycled row already had. A non-numeric string makes parseInt throw
			// NumberFormatException out of getView.
			int io = Integer.parseInt(d.io);
			switch (io) {
			case 0:
				holder.tvIo.setText("+");
				holder.tvMoney.setTextColor(Color.rgb(54, 169, 40));
				holder.tvIo.setTextColor(Color.rgb(54, 169, 40));
				break;
			case 1:
				holder.tvIo.setText("-");
				holder.tvMoney.setTextColor(Color.RED);
				holder.tvIo.setTextColor(Color.RED);
				break;
			default:
				break;
			}
			// Same parsing rule as io: for example, "17" becomes 17 and selects the withdrawal
			// label, while a non-numeric value throws.
			int money_op = Integer.parseInt(d.money_op);
			// Codes 0 to 35 map to record type labels; codes outside that range clear the label.
			switch (money_op) {
			case 0:
				holder.tvRecharge.setText("充值");
				break;
			case 1:
				holder.tvRecharge.setText("投资");
				break;
			case 2:
				holder.tvRecharge.setText("借贷");
				break;
			case 3:
				holder.tvRecharge.setText("借贷管理费");
				break;
			case 4:
				holder.tvRecharge.setText("信用公司推介费");
				break;
			case 5:
				holder.tvRecharge.setText("预扣奖励");
				break;
			case 6:
				holder.tvRecharge.setText("返还奖励");
				break;
			case 7:
				holder.tvRecharge.setText("还本");
				break;
			case 8:
				holder.tvRecharge.setText("还息");
				break;
			case 9:
				holder.tvRecharge.setText("还投资奖励");
				break;
			case 10:
				holder.tvRecharge.setText("还罚息");
				break;
			case 11:
				holder.tvRecharge.setText("违约赔偿金");
				break;
			case 12:
				holder.tvRecharge.setText("还债");
				break;
			case 13:
				holder.tvRecharge.setText("利息管理费");
				break;
			case 14:
				holder.tvRecharge.setText("转帐");
				break;
			case 15:
				holder.tvRecharge.setText("债权转让");
				break;
			case 16:
				holder.tvRecharge.setText("售债权费");
				break;
			case 17:
				holder.tvRecharge.setText("取现");
				break;
			case 18:
				holder.tvRecharge.setText("取现手续费");
				break;
			case 19:
				holder.tvRecharge.setText("取现第三方支付通道费");
				break;
			case 20:
				holder.tvRecharge.setText("取现银行转账手续费");
				break;
			case 21:
				holder.tvRecharge.setText("取现退款");
				break;
			case 22:
				holder.tvRecharge.setText("系统抹平计算误差");
				break;
			case 23:
				holder.tvRecharge.setText("vip年费");
				break;
			case 24:
				holder.tvRecharge.setText("订阅服务费");
				break;
			case 25:
				holder.tvRecharge.setText("实名认证ID5费");
				break;
			case 26:
				holder.tvRecharge.setText("视频认证费");
				break;
			case 27:
				holder.tvRecharge.setText("现场认证费");
				break;
			case 28:
				holder.tvRecharge.setText("第三方手机SP短信费");
				break;
			case 29:
				holder.tvRecharge.setText("新手投标奖励");
				break;
			case 30:
				holder.tvRecharge.setText("投标额度奖励");
				break;
			case 31:
				holder.tvRecharge.setText("单标首标奖励");
				break;
			case 32:
				holder.tvRecharge.setText("单标末标奖励");
				break;
			case 33:
				holder.tvRecharge.setText("邀请好友奖励");
				break;
			case 34:
				holder.tvRecharge.setText("回款续投奖励");
				break;
			case 35:
				holder.tvRecharge.setText("充值 银行转账奖励");
				break;

			default:
				holder.tvRecharge.setText("");
				break;
			}
			return convertView;
		}
	}

	/**
	 * Holds the looked-up row views so getView avoids repeated findViewById calls on recycled
	 * rows.
	 */
	private static class ViewHolder {
		TextView tvRecharge;
		TextView tvMoney;
		TextView tvIo;
		TextView tvTsSubmit;
	}
}
