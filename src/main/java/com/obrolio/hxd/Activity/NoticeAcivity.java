/*
 * Lists notices fetched from the server and opens one in NoticeDetailActivity when tapped.
 * initView attaches an adapter backed by the notices field. initData sets the click listener and
 * posts a NoticeRequest, and a successful reply replaces that field and refreshes the list. The
 * failure callbacks do nothing, so on failure the list stays empty.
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
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.mobile.NoticeInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.request.CommonURL;
import com.obrolio.hxd.request.NoticeRequest;

import java.util.ArrayList;
import java.util.List;

public class NoticeAcivity extends BaseActivity {

	private ListView lvNotice;
	private NoticeAdapter noticeAdapter;
	private NoticeInfo noticeInfo;
	/**
	 * Starts empty, so the adapter reports zero rows until the request succeeds. The adapter and
	 * the click handler read this field directly, so swapping it changes what both see.
	 */
	private List<NoticeInfo.Notice> notices = new ArrayList<NoticeInfo.Notice>();

	@Override
	int getLayoutResID() {
		return R.layout.notice_activity;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}

	@Override
	protected void initView() {
		lvNotice = (ListView) findViewById(R.id.lv_notice);
		noticeAdapter = new NoticeAdapter();
		lvNotice.setAdapter(noticeAdapter);
	}

	@Override
	protected void initData() {
		lvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NoticeInfo.Notice notice = notices.get(position);
				Intent intent = new Intent(NoticeAcivity.this, NoticeDetailActivity.class);
				// Builds the detail URL from the common app base plus the article id. For example,
				// ArticleID 42 gives base + "/html/news?id=42", which is passed as the "url" extra
				// that NoticeDetailActivity reads.
				intent.putExtra("url", CommonURL.getCommonAPP() + "/html/news?id=" + notice.ArticleID);
				startActivity(intent);
			}

		});
		onNet();
	}

	private void onNet() {
		// "20" is passed to NoticeRequest as given. The reply arrives in onSuccess as a Result and
		// is cast to NoticeInfo.
		HttpManager.getInstance(this, true).post(new NoticeRequest(mContext, "20"), new HttpManager.OnHttpListener() {

			@Override
			public void onSuccess(Result response) {
				noticeInfo = (NoticeInfo) response;
				updateData();
			}

			@Override
			public void onHttpStart() {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

			}

			@Override
			public void onSuccessFalse() {

			}
		});
	}

	private void updateData() {
		// A null reply or null data keeps the current list. Otherwise the field is swapped to the
		// reply's list, and notifyDataSetChanged makes getCount and getView read it.
		if (noticeInfo != null && noticeInfo.data != null) {
			this.notices = noticeInfo.data;
			noticeAdapter.notifyDataSetChanged();
		}
	}

	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, NoticeAcivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean setLeft() {
		return true;
	}

	@Override
	protected String setContent() {
		return "公告";
	}

	@Override
	protected boolean setRight() {
		return false;
	}

	class NoticeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notices.size();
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
			ViewHolder holder = null;
			// Recycles row views through the ViewHolder tag, so findViewById runs only when a new
			// row is inflated.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.notice_item, null);
				holder = new ViewHolder();
				holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
				holder.tvEssay = (TextView) convertView.findViewById(R.id.tv_essay);
				holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder.veRed = convertView.findViewById(R.id.view_red);
				holder.veGray = convertView.findViewById(R.id.view_gray);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			NoticeInfo.Notice notice = notices.get(position);
			holder.tvEssay.setText(notice.CommendTitle);
			holder.tvDay.setText(notice.AddTime);
			holder.tvComment.setText(notice.Summary);
			return convertView;
		}

	}

	private static class ViewHolder {
		TextView tvDay;
		TextView tvEssay;
		TextView tvComment;
		View veRed;
		View veGray;
	}

}
