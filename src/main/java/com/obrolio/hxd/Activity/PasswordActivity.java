/*
 * Shows the password settings menu and routes each row to its own screen: login password, trade
 * password, mobile pay password, or the lock row. The pay-password row reads the shared Contens
 * flags to choose between the first-time setup screen and a second screen. The lock row first
 * opens a dialog that asks for the login password. Only when the server confirms that password
 * does the screen open LockSetupActivity.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.HttpManager.OnHttpListener;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.UserSetpwdInfo;
import com.obrolio.hxd.request.ConfirmPswAllRequest;
import com.obrolio.hxd.utils.Utils;

/**
 * 
 * 类描述：密码设置（登录密码、交易密码、支付密码）
 * 
 */
public class PasswordActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout rlLoginpsw;
	private RelativeLayout rlTradepsw;
	private RelativeLayout rlPaypsw;
	private View rlLock;
	/**
	 * A new dialog is made on each showDialog call. The cancel and confirm listeners read this
	 * field when they are clicked, so they always act on the most recent dialog.
	 */
	private Dialog dialog;
	/**
	 * This is the password box of the most recent dialog. The confirm listener and the HTTP
	 * callback both clear it on a wrong entry.
	 */
	private EditText dialog2_et;

	/**
	 * Starts this screen from the given activity, with no extras.
	 */
	public static void invoke(Activity context) {
		Intent intent = new Intent(context, PasswordActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {

		rlLoginpsw = (RelativeLayout) findViewById(R.id.rl_loginpsw);
		rlTradepsw = (RelativeLayout) findViewById(R.id.rl_tradepsw);
		rlPaypsw = (RelativeLayout) findViewById(R.id.rl_paypsw);
		rlLock = findViewById(R.id.rl_lock);
	}

	@Override
	protected void initListener() {

		rlLoginpsw.setOnClickListener(this);
		rlTradepsw.setOnClickListener(this);
		rlPaypsw.setOnClickListener(this);
		rlLock.setOnClickListener(this);
	}

	@Override
	protected String setContent() {
		return "密码设置";
	}

	@Override
	protected String setBackContent() {
		return "设置";
	}

	@Override
	int getLayoutResID() {
		return R.layout.activity_password;
	}

	@Override
	public void onClick(View v) {
		// Each row opens its own screen. The header back id finishes this screen when a click
		// reaches this listener with that id.
		switch (v.getId()) {
		case R.id.rl_loginpsw:
			LoginPswActivity.invoke(PasswordActivity.this);
			break;

		case R.id.rl_tradepsw:

			TradepswActivity.invoke(PasswordActivity.this);
			break;

		case R.id.rl_paypsw:
			// There is one path to first-time setup. Example: isFirstSetMobilepwd true and
			// hasMobilePassword "0" opens PaypswActivity. Every other combination, such as the
			// flag being false or the string being "1", opens TradepswToActivity.
			if (Contens.isFirstSetMobilepwd) { // 是否没有设置过移动端密码
				if ("0".equals(Contens.hasMobilePassword)) {
					PaypswActivity.invoke(PasswordActivity.this);
					System.out.println("还没有设置手机支付密码");
				} else {
					System.out.println("设置过手机支付密码");
					TradepswToActivity.invoke(PasswordActivity.this);
				}
			} else {
				System.out.println("设置过手机支付密码");
				TradepswToActivity.invoke(PasswordActivity.this);
			}
			break;
		case R.id.rl_lock:
			showDialog();
			break;
		case R.id.header_iv_back:
			PasswordActivity.this.finish();
			break;
		}
	}

	/**
	 * 输入密码对话框
	 */
	private void showDialog() {

		// Builds a new untitled dialog on every call, so opening it again starts with an empty
		// field.
		dialog = new Dialog(this, R.style.dialog_activity_anim_3);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialog2 = View.inflate(PasswordActivity.this,
				R.layout.dialog_layout_2, null);

		// Hides the dialog's other input row, which leaves one password box.
		dialog2.findViewById(R.id.dialog2_et_ll).setVisibility(View.GONE);
		dialog2_et = (EditText) dialog2.findViewById(R.id.et);
		((TextView) dialog2.findViewById(R.id.tv_hint_dialog1))
				.setText("请输入登录密码");
		// 限制密码输入框
		dialog2_et.setHint("登录密码为8~16位字符和数字");
		dialog2_et.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Typing stops at 16 characters. The 8-character lower bound is checked only on confirm.
		InputFilter[] filters = { new InputFilter.LengthFilter(16) };
		dialog2_et.setFilters(filters);
		TextView dialog2_tv_cancle = (TextView) dialog2
				.findViewById(R.id.dialog2_tv_cancle);
		dialog2_tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		TextView dialog2_tv_confirm = (TextView) dialog2
				.findViewById(R.id.dialog2_tv_confirm);

		dialog2_tv_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 输入密码是否有误提示
				String dialog2_et_confirm = dialog2_et.getText().toString();

				// An empty entry, or one of 7 characters such as "abc1234", never reaches the
				// server. The field is cleared and its hint is replaced.
				if (TextUtils.isEmpty(dialog2_et_confirm)
						|| dialog2_et_confirm.length() < 8) {

					dialog2_et.setText("");
					// The retry hint text depends on whether a mobile password exists, with "0"
					// meaning none exists.
					if (Contens.hasMobilePassword.equals("0")) {
						dialog2_et.setHint("密码不正确，请重新输入8~16位的字符和数字密码");
					} else {
						dialog2_et.setHint("密码不正确，请重新输入8位数字密码");
					}
				}
				// 校验登录密码，正确则进入手势密码设置
				else {
					// Sends the session token from PreManager, the typed text and the type
					// "LoginPassword" so the server can check the password.
					HttpManager.getInstance(PasswordActivity.this, true).post(
							new ConfirmPswAllRequest(PasswordActivity.this,
									PreManager.instance(PasswordActivity.this)
											.getToken(), dialog2_et_confirm,
									"LoginPassword"),
							new OnHttpListener() {

								@Override
								public void onSuccess(Result response) {
									UserSetpwdInfo info = (UserSetpwdInfo) response;
									// Both ok and data must be true. Then the dialog closes and
									// the lock setup screen opens with argument 0.
									if (info.ok && info.data) {
										dialog.dismiss();
										LockSetupActivity.invoke(
												PasswordActivity.this, 0);
									} else {
										dialog2_et.setText("");
										Utils.showToast(PasswordActivity.this,
												"密码不正确，请重新输入");
									}
								}

								@Override
								public void onSuccessFalse() {

								}

								@Override
								public void onHttpStart() {

								}

								// On a network failure the dialog stays open with its text kept,
								// and no message is shown.
								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {

								}
							});

				}

			}
		});
		dialog.setContentView(dialog2);
		dialog.setCancelable(true);
		dialog.show();

	}

	/**
	 * Answers true to the base class hook.
	 */
	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}
}
