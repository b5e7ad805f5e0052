/*
 * Screen with the borrowing explanation, started through invoke; it supplies the layout
 * activity_borrow and its title through the base-class hooks, and closes itself when the iv_left
 * view is clicked.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obrolio.hxd.R;

/**
 * 我要借款：借款说明
 */
public class BorrowActivity extends BaseActivity {

	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, BorrowActivity.class);
		activity.startActivity(intent);
	}

	@Override
	int getLayoutResID() {
		return R.layout.activity_borrow;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Any id other than iv_left falls through the switch without effect.
		switch (v.getId()) {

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
		return "我要借款";
	}

}
