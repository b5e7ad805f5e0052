/*
 * Shows the recharge layout under a funds management back label. Its only action is finishing when
 * the header back id is clicked.
 */
package com.obrolio.hxd.Activity;

import android.view.View;

import com.obrolio.hxd.R;

/**
 * 
 * 类描述：充值
 * 
 */
public class RechargeInActivity extends BaseActivity {

	@Override
	int getLayoutResID() {

		return R.layout.activity_rechargein;
	}

	@Override
	protected String setBackContent() {
		return "资金管理";
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.header_iv_back:
			RechargeInActivity.this.finish();
			break;

		}

	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}
}
