/*
 * Shows the user's quick-bid privileges. On start it posts a SecondRecordRequest with the stored
 * token, then splits the returned records into used ones (isuse == 1), kept in useRecord, and
 * per-type tallies in typeCounts. The labels show the unused and used totals. The obtain row hands
 * typeCounts to ObtainActivity and the details row hands useRecord to DetailsActivity, so both
 * reflect whatever the response has filled in so far. The start and failure callbacks do nothing,
 * so a failed request leaves the layout's text in place.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.SecondRecordInfo;
import com.obrolio.hxd.request.SecondRecordRequest;
import com.obrolio.hxd.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒投特权
 */
public class AwardActivity extends BaseActivity {

	private TextView tvNumber,tv_have;
	/**
	 * Holds only used records. It stays null until the first non-empty response, and the details
	 * row treats null the same as an empty list.
	 */
	private List<SecondRecordInfo.SecondRecord> useRecord;
	// 按类型统计的秒投数量，类型 0~6 各占一项，其余类型计入最后一项
	private int[] typeCounts = new int[8];

	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, AwardActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("miaotoutequanclose::::::::::");
	}

	@Override
	int getLayoutResID() {
		return R.layout.activity_award;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}

	@Override
	protected void initView() {

		tvNumber = (TextView) findViewById(R.id.tv_number);
		tv_have = (TextView) findViewById(R.id.tv_have);

		findViewById(R.id.rl_obtain).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Until the response arrives, all eight counts are still zero.
						ObtainActivity.invoke(AwardActivity.this, typeCounts);
					}
				});

		findViewById(R.id.rl_details).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (useRecord != null && useRecord.size() > 0) {
					DetailsActivity.invoke(AwardActivity.this, useRecord);
				} else {
					Utils.showToast(AwardActivity.this, "您还没有使用过秒投");
				}
			}
		});

		 getRequest();

	}

	private void getRequest() {
		HttpManager.getInstance(this, true).post(
				new SecondRecordRequest(this, PreManager.instance(this)
						.getToken()), new HttpManager.OnHttpListener() {

					@Override
					public void onSuccessFalse() {

					}

					@Override
					public void onSuccess(Result response) {
						SecondRecordInfo info = (SecondRecordInfo) response;
						// The response must carry a non-null data list. An empty list shows 0 on
						// both labels. typeCounts is never reset here, so each successful response adds
						// to the earlier counts.
						if (info.data.size() != 0) {
							if (useRecord != null) {
								useRecord.clear();
							} else {
								useRecord = new ArrayList<SecondRecordInfo.SecondRecord>();
							}
							for (SecondRecordInfo.SecondRecord record : info.data) {

								if (record.isuse == 1) {
									useRecord.add(record);
								}
								
								// Type values 0 to 6 map to the same index, and anything else,
								// including negatives, falls into index 7; records of types 3, 3
								// and 9 add 2 to typeCounts[3] and 1 to typeCounts[7].
								switch (record.type) {
								case 0:
									typeCounts[0]++;
									break;
								case 1:
									typeCounts[1]++;
									break;
								case 2:
									typeCounts[2]++;
									break;
								case 3:
									typeCounts[3]++;
									break;
								case 4:
									typeCounts[4]++;
									break;
								case 5:
									typeCounts[5]++;
									break;
								case 6:
									typeCounts[6]++;
									break;
								default:
									typeCounts[7]++;
									break;
								}
							}
							
							// The unused count is all records minus used ones; 5 records with 2
							// marked isuse == 1 show "3" here and "已使用2次" below.
							tvNumber.setText(""
									+ (info.data.size() - useRecord.size()));
							tv_have.setText("已使用" + useRecord.size() + "次");
						} else {
							// The empty branch writes a bare "0" on both labels and does not touch
							// useRecord, so entries from an earlier response remain.
							tvNumber.setText( 0 + "");
							tv_have.setText(0 + "");
						}

					}

					@Override
					public void onHttpStart() {
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// BaseActivity shows iv_left and routes its clicks here because setLeft returns true.
		case R.id.iv_left:
			finish();
			break;
		}
	}

	@Override
	protected boolean setLeft() {
		return true;
	}

	@Override
	protected String setContent() {
		return "秒投特权";
	}

	@Override
	protected boolean setRight() {
		return false;
	}

}
