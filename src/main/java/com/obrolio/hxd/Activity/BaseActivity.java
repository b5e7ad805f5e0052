/*
 * Base screen for the app's activities. onCreate sets the subclass layout, builds the shared
 * header from the setX overrides, then runs initView, initData and initListener in that order. It
 * then initialises JPushInterface and MobclickAgent and registers two receivers. Leaving the app
 * by Home or Back sets the shared Contens.isLoke flag and starts a per-second countdown. If the
 * countdown has reached zero when a screen resumes, and that screen returns true from
 * isShowLockSetupActivity with a non-empty stored lock, LockSetupActivity opens. A "finish"
 * broadcast closes every instance that registered.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.PreManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Set to this only on the normal onCreate path; it stays null when the activity finishes early
	 * because of FLAG_ACTIVITY_BROUGHT_TO_FRONT.
	 */
	public Activity mContext;

	private TextView tvMiddle;
	private ImageView ivLeft;
	private ImageView ivRight;
	private RelativeLayout rlBack;
	private TextView tvBack;
	private TextView tvRight;
	private LinearLayout llRight;
	private boolean isOnResume;// 记录Activity是否在onResume()中，用于区分Activity跳转与HOME热键的弹出

	/**
	 * Guards onDestroy so the receivers are unregistered only if registrBrodcase ran and the
	 * finish receiver has not already removed them.
	 */
	private boolean isRegister=false;//表示所有子activity有没有注册广播
	
	private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() { // 定义广播接收者
		public void onReceive(android.content.Context context, Intent intent) {
			// Any "finish" broadcast closes every live BaseActivity. Both receivers are
			// unregistered here and isRegister is cleared, so onDestroy does not unregister them a
			// second time.
			if ("finish".equals(intent.getAction())) {
				unregisterReceiver(this);
				unregisterReceiver(mHomeKeyEventReceiver);
				isRegister = false;
				finish();
			}
		};
	};
	
	abstract int getLayoutResID();

	protected void initView() {
	}

	protected void initData() { // 让同组开发人员可以不覆盖这两个方法
	}

	protected void initListener() {
	}

	/**
	 * Each header view is optional, and a failed lookup skips that part. A view is shown and given
	 * this as its click listener only when its override returns text or true; otherwise it is set
	 * to GONE. tvBack must exist whenever rlBack does, and llRight whenever tvRight does, because
	 * they are used without null checks.
	 */
	private void setTitle() { // 如果要给 背景隐藏 tv_back 要给其 参数传空的值

		/**
		 * 
		 * 中间部分的 布局控件标签 是tv_backContent
		 * 
		 */

		tvMiddle = (TextView) findViewById(R.id.tv_backContent);
		/**
		 * 
		 * 右侧图片的 布局控件标签是 iv_right
		 * 
		 * 
		 */

		ivRight = (ImageView) findViewById(R.id.iv_right);

		ivLeft = (ImageView) findViewById(R.id.iv_left);

		/**
		 * 
		 * 左侧返回信息的 布局控件标签是 rl_back
		 */
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		/**
		 * 
		 * 左侧返回信息的 布局控件标签是 tv_back
		 */
		tvBack = (TextView) findViewById(R.id.tv_back);

		/**
		 * 
		 * 
		 * 与图片相对应 tv_right 、ll_right
		 */
		tvRight = (TextView) findViewById(R.id.tv_right);
		llRight = (LinearLayout) findViewById(R.id.ll_right);

		/**
		 * 
		 * 判断 左侧的 返回按钮是否开启
		 */

		if (ivLeft != null) {
			if (setLeft()) {
				ivLeft.setVisibility(View.VISIBLE);
				ivLeft.setOnClickListener(this);
			} else {
				ivLeft.setVisibility(View.GONE);
			}
		}

		/**
		 * 
		 * 根据返回内容是否有 隐藏TextView
		 */

		if (tvRight != null) {
			if (setRightContent() != null) {
				tvRight.setVisibility(View.VISIBLE);
				tvRight.setText(setRightContent());
				llRight.setOnClickListener(this);
			} else {
				tvRight.setVisibility(View.GONE);
			}
		}

		/**
		 * 
		 * 根据返回内容是否有 隐藏左侧返回部分
		 */

		if (rlBack != null) {
			if (setBackContent() != null) {
				rlBack.setVisibility(View.VISIBLE);
				tvBack.setText(setBackContent());
				rlBack.setOnClickListener(this);
			} else {
				rlBack.setVisibility(View.GONE);
			}
		}

		/**
		 * 根据返回内容是否有 隐藏中间部分的内容
		 */
		if (tvMiddle != null) {
			if (setContent() != null) {
				tvMiddle.setVisibility(View.VISIBLE);
				tvMiddle.setText(setContent());
			} else {
				tvMiddle.setVisibility(View.GONE);
			}
		}

		/**
		 * 
		 * 根据 setRight() 当返回为 true 显示图片 图片为 false 时 隐藏
		 */
		if (ivRight != null) {
			if (setRight()) {
				ivRight.setVisibility(View.VISIBLE);
				ivRight.setOnClickListener(this);
			} else {
				ivRight.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * By default every header override hides its part; a subclass returns text or true to show it.
	 */
	protected String setBackContent() {
		return null;

	}

	protected String setRightContent() {
		return null;

	}

	protected boolean setLeft() {
		return false;

	}

	protected String setContent() {
		return null;

	}
	/*
	 * 图片设置
	 */

	protected boolean setRight() {
		return false;

	}

	/**
	 * Every header click lands here, keyed by view id, so subclasses override this to react to the
	 * back area, arrow or right button.
	 */
	@Override
	public void onClick(View v) {

	}

	// HOME键收到广播后的处理
	private int backTime = 2 * 60;
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey"; // home key
		String SYSTEM_HOME_KEY_LONG = "recentapps"; // long home key

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// This receiver is registered only for ACTION_CLOSE_SYSTEM_DIALOGS. Of the "reason"
			// values, only "homekey" starts the lock countdown; "recentapps" does nothing.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// 只在Activity处于前台时处理
				if (isOnResume) {
					String reason = intent.getStringExtra(SYSTEM_REASON);
					if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
						// moveTaskToBack(true) sends the whole task to the background. isLoke
						// marks that the next qualifying resume must check the lock.
						moveTaskToBack(true);
						Contens.isLoke = true;
						isbackTime();
					} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
						// 表示长按home键,显示最近使用的程序列表
					}
				}
			}
		}
	};
	/**
	 * Set from the Timer's thread when backTime runs out, then read and cleared in onResume.
	 */
	private boolean toMinOver; // 达到指定的时间后修改值
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, which is why it comes before the
		// layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/**
		 * 被重新带到前台启动时直接结束
		 */
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// This path also skips registrBrodcase, so isRegister stays false and onDestroy
			// unregisters nothing.
			finish();
		} else {

			setContentView(getLayoutResID());
			mContext = this;
			setTitle();
			initView();
			initData();
			initListener();
			JPushInterface.setDebugMode(true);
			JPushInterface.init(this);
			// 获取极光推送ID
			String rid = JPushInterface.getRegistrationID(mContext);
			// Stored in Contens so other screens can read the push registration ID.
			Contens.Jpush_registrationID = rid;
			System.out.println(rid + "-----------------");
			/*
			 * 友盟。。
			 */
			MobclickAgent.updateOnlineConfig(this);// 初始化 友盟在线参数

			registrBrodcase();

		}
	}

	private void registrBrodcase() {
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); // 注册广播接收者
		IntentFilter filter = new IntentFilter();// 实例化一个IntentFilter，
		filter.addAction("finish");// 用于设置接收端要接收的BroadcastReceiver.ACTION,
		registerReceiver(mFinishReceiver, filter);// 注册finish广播

		isRegister = true;
	}

	// 每秒递减 backTime，到 0 时标记需要手势验证
	private boolean isbackTime() {
		timer = new Timer();
		// The timer runs at delay 0 and then every 1000 ms. With backTime at 120, the first tick
		// drops it to 119 at once, and the 120th tick, about 119 s later, reaches 0, sets
		// toMinOver and cancels the timer.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				backTime--;
				System.out.println("baseactivity中的backtime:::::" + backTime);
				if (backTime <= 0) {
					toMinOver = true;
					timer.cancel();
					timer = null;
				}
			}
		}, 0, 1000 * 1);

		return toMinOver;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		isOnResume = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver twice throws IllegalArgumentException, and the finish receiver
		// already clears isRegister after removing both.
		if (isRegister) {
			// 取消注册 finish广播
			unregisterReceiver(mFinishReceiver);
			// 取消注册HOME广播
			unregisterReceiver(mHomeKeyEventReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isOnResume = true;
		System.out.println("baseactivity执行了onresume方法......");
		// Each resume restores the 120-second budget and cancels a running countdown. Returning
		// before it ends therefore leaves toMinOver false, and no lock appears.
		backTime = 2 * 60;

		if (timer != null) {
			System.out.println("baseactivity中的timer置为空........");

			timer.cancel();
			timer = null;
		}
		/**
		 * 当 是必须加载手势验证的页面时
		 */
		if (isShowLockSetupActivity()) {
			// All four conditions must hold: the screen requires a lock, the stored lock is
			// non-empty, isLoke was set by Home or Back, and the countdown finished. isLoke is
			// cleared even when the countdown did not finish. Example: away 30 s shows no lock,
			// and the next resume needs another Home or Back press; away 3 min opens
			// LockSetupActivity with mode 1.
			if (!"".equals(PreManager.instance(this).getLock())) {
				if (Contens.isLoke) {
					Contens.isLoke = false;
					if (toMinOver) {
						toMinOver = false;
						LockSetupActivity.invoke(this,1);
						System.out.println("启动了手势密码....................");
					}
				}
			}
		}

	}

	// 返回键时退到桌面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press while in the foreground does not finish the activity. It backgrounds
		// the task, launches the home screen and starts the same countdown as Home. Held repeats
		// and other keys go to the default handling.
		boolean back = true;
		// 按下的如果是返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				&& isOnResume) {
			moveTaskToBack(true);
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			Contens.isLoke = true;
			isbackTime();
		} else {
			back = super.onKeyDown(keyCode, event);
		}

		return back;
	}

	/*
	 * 是否需要手势锁页面
	 */
	abstract boolean isShowLockSetupActivity();


}
