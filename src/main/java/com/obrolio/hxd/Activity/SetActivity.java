/*
 * Settings menu screen that routes taps on four rows to their own screens and handles logout.
 * initView binds the rows and the button, and initListener, which needs those fields already
 * bound, makes this activity their click listener. onClick dispatches by view id. Logout sends a
 * broadcast with the "finish" action, opens the login screen and then closes this one.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obrolio.hxd.R;

public class SetActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Bound in initView and used by initListener, so initView has to run before initListener.
	 */
	private RelativeLayout rlClock, rlSecond, rlPassword, rl_aboutus;
	private Button btnObtain;

	public static void invoke(Activity context){
		Intent intent = new Intent(context, SetActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void initView() {
		rlClock = (RelativeLayout) findViewById(R.id.rlClock);
		rlSecond = (RelativeLayout) findViewById(R.id.rlSecond);
		rlPassword = (RelativeLayout) findViewById(R.id.rlPassword);
		rl_aboutus = (RelativeLayout) findViewById(R.id.rl_aboutus);
		btnObtain = (Button) findViewById(R.id.btnObtain);
	}

	@Override
	protected void initListener() {
		// This activity is the single listener for all five views; onClick tells them apart by id.
		rlClock.setOnClickListener(this);
		rlSecond.setOnClickListener(this);
		rlPassword.setOnClickListener(this);
		rl_aboutus.setOnClickListener(this);
		btnObtain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlClock:
				ClockActivity.invoke(this);
				break;
			case R.id.rlSecond://二次认证
				SecondActivity.invoke(this);
				break;
			case R.id.rlPassword://登录密码
				PasswordActivity.invoke(this);
				break;
			case R.id.rl_aboutus://关于我们
				AboutUsActivity.invoke(this);
				break;
			// Order matters: the "finish" broadcast reaches screens registered for that action
			// first, then login opens, then this screen closes so it is not left beneath login.
			case R.id.btnObtain://退出登录
				// 注销按钮
				Intent intent = new Intent();
				intent.setAction("finish");
				sendBroadcast(intent);
				LoginActivity.invoke(this);
				finish();
				break;
			// Last case, so it needs no break; it closes only this screen with no broadcast.
			case R.id.back:
				finish();
		}
	}

	@Override
	protected boolean setLeft() {
		return true;
	}

	@Override
	protected String setContent() {
		return "设置";
	}

	@Override
	protected boolean setRight() {
		return false;
	}

	@Override
	int getLayoutResID() {
		return R.layout.activity_set;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}
}
