/*
 * Shows the app version. It is a BaseActivity subclass whose header back area shows the text from
 * setBackContent and closes the screen when tapped. initView reads the installed package's
 * versionName through PackageManager into tv_version. Because isShowLockSetupActivity returns
 * true, the lock check in BaseActivity.onResume applies here.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.obrolio.hxd.R;

public class AboutUsActivity extends BaseActivity {

	private TextView tv_version;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// BaseActivity.setTitle wires rl_back to this listener only because setBackContent returns
		// non-null text.
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}
	}
	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, AboutUsActivity.class);
		activity.startActivity(intent);
	}
	@Override
	int getLayoutResID() {
		return R.layout.activity_about_us;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}

	@Override
	protected String setBackContent() {
		return "设置";
	}

	@Override
	protected boolean setLeft() {
		return true;
	}

	@Override
	protected void initView() {
		super.initView();
		tv_version = (TextView) findViewById(R.id.tv_version);
		// 获取PackageManager
		PackageManager pm = getPackageManager();
		try {
			// 第一个参数： 包的名字
			// 第二个参数： 获取信息的标志
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			String versionName = info.versionName;
			System.out.println("当前版本号：:::::" + versionName);
			
			tv_version.setText("当前版本号：" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup throws, only the stack trace is printed and tv_version keeps its
			// layout text.
			e.printStackTrace();
		}
	}
}
