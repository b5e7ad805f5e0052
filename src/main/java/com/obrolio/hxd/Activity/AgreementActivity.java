/*
 * Shows the agreement page. Its header gets a back area and a title from the two overrides, and
 * tapping the back area finishes the screen. No lock check runs on resume because
 * isShowLockSetupActivity returns false.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obrolio.hxd.R;

/**
 * 协议
 */
public class AgreementActivity extends BaseActivity {

	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, AgreementActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// setTitle hooks this id up only because setBackContent returns non-null.
		case R.id.rl_back:
			finish();
			break;
		}
	}

	/**
	 *  返回按钮文字
	 */
	@Override
	protected String setBackContent() {
		return "注册";
	}

	/**
	 * 标题文字
	 */
	@Override
	protected String setContent() {
		return "示例网络服...";
	}


	@Override
	int getLayoutResID() {
		return R.layout.activity_agreement;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return false;
	}

}
