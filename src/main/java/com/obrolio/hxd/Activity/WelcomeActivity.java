/*
 * Opens LoginActivity when PreManager's getIsHuide flag is set and GuideActivity otherwise, then
 * finishes so this screen is skipped on back.
 */
package com.obrolio.hxd.Activity;

import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.PreManager;

public class WelcomeActivity extends BaseActivity {
	@Override
	int getLayoutResID() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void initView() {
		if (PreManager.instance(getBaseContext()).getIsHuide()) {
			LoginActivity.invoke(this);
		} else {
			GuideActivity.invoke(this);
		}
		finish();
	}

	@Override
	boolean isShowLockSetupActivity() {
		return false;
	}
}
