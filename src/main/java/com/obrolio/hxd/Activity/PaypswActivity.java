/*
 * Sets the mobile pay password for the first time. The user types it twice, it is checked locally,
 * and then it is posted to the server. Focus listeners on the two fields swap icon highlights; the
 * first field also opens the keyboard and drops entries that are too short. On a confirmed save,
 * the code updates the shared Contens flags that PasswordActivity reads to pick its route. Every
 * outcome of the request, whether saved, rejected or failed, ends in a dialog whose OK button
 * closes this screen.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.HttpManager.OnHttpListener;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.UserSetpwdInfo;
import com.obrolio.hxd.request.UserSetMobilepwdRequest;
import com.obrolio.hxd.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 
 * 类描述：移动端的支付密码设置
 * 
 */
public class PaypswActivity extends BaseActivity {

	private TextView paypwd_username;
	private EditText edNewpsw;
	private EditText edAffirmpsw;
	private ImageView ivLine3;
	private ImageView ivLine2;
	private ImageView ivLine1;
	private ImageView ivClock2;
	private ImageView ivClock;
	private ImageView ivKey;
	/**
	 * This result dialog is made again on each response. Each OK listener reads this field when
	 * clicked.
	 */
	private Dialog dialog;

	/**
	 * Starts this screen from the given activity, with no extras.
	 */
	public static void invoke(Activity context) {
		Intent intent = new Intent(context, PaypswActivity.class);
		context.startActivity(intent);
	}

	@Override
	int getLayoutResID() {
		return R.layout.activity_paypsw;
	}

	@Override
	protected String setContent() {
		return "手机支付密码";
	}

	@Override
	protected String setBackContent() {
		return "返回";
	}

	@Override
	protected String setRightContent() {
		return "保存";
	}

	@Override
	protected void initView() {

		ivKey = (ImageView) findViewById(R.id.iv_key);
		ivLine1 = (ImageView) findViewById(R.id.iv_line_1);
		edNewpsw = (EditText) findViewById(R.id.ac_paypsw_edit_newpsw);
		ivLine2 = (ImageView) findViewById(R.id.iv_line_2);
		ivClock = (ImageView) findViewById(R.id.iv_clock);
		edAffirmpsw = (EditText) findViewById(R.id.ac_paypsw_edit_affirmpsw);
		ivClock2 = (ImageView) findViewById(R.id.iv_clock2);
		ivLine3 = (ImageView) findViewById(R.id.iv_line_3);
		paypwd_username = (TextView) findViewById(R.id.paypwd_username);
		// Labels the screen with the user name held in Contens.usename.
		paypwd_username.setText("用户名：" + Contens.usename);

		edNewpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus schedules the keyboard about 300 ms later through a one-shot
				// Timer. The delay lets the focus change settle first.
				if (hasFocus) {
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							InputMethodManager inputManager = (InputMethodManager) edNewpsw
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(edNewpsw, 0);
							// Cancels the timer after its single run so that its background thread
							// ends.
							timer.cancel();
						}
					}, 300);
					ivClock.setImageResource(R.drawable.on_clock_selected);
					ivLine2.setBackgroundResource(R.drawable.on_line_selected);

				} else {
					ivClock.setImageResource(R.drawable.on_clock_select);
					ivLine2.setBackgroundResource(R.drawable.on_line_normal);
					// On leaving the field, a non-empty entry with fewer than 8 characters after
					// trimming, such as "1234", brings a toast and is cleared. An empty field is
					// left alone.
					if (!(TextUtils.isEmpty(edNewpsw.getText().toString()))
							&& edNewpsw.getText().toString().trim().length() < 8) {
						Utils.showToast(PaypswActivity.this, "手机支付密码为8位数字！");
						edNewpsw.setText("");
					}
				}
			}
		});

		// The confirm field only swaps its clock and line highlights. Its length is checked on
		// save.
		edAffirmpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivClock2.setImageResource(R.drawable.on_clock_selected);
					ivLine3.setBackgroundResource(R.drawable.on_line_selected);
				} else {
					ivClock2.setImageResource(R.drawable.on_clock_select);
					ivLine3.setBackgroundResource(R.drawable.on_line_normal);
				}
			}
		});
	}

	// 判断一个字符串是否都为数字
	public static boolean isNumeric(String str) {
		// matches() must cover the whole string. "12345678" gives true, "12a" gives false, and the
		// empty string also gives true because of the * quantifier.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The checks run in order: empty fields first, then format and length, then whether the
		// two entries match. Only an entry that passes all three is posted.
		case R.id.header_tv_right: // 新设置手机支付密码
			if (TextUtils.isEmpty(edNewpsw.getText().toString())
					|| TextUtils.isEmpty(edAffirmpsw.getText().toString())) {
				Utils.showToast(PaypswActivity.this, "密码不能为空,请重新输入！");
				break;
			} else if ((!isNumeric(edNewpsw.getText().toString())
					&& !isNumeric(edAffirmpsw.getText().toString()))
					|| edNewpsw.getText().toString().trim().length() < 8) {
				// This branch is reached when neither field is all digits, or when the trimmed new
				// password is shorter than 8 characters. Both fields are cleared.
				Utils.showToast(PaypswActivity.this, "手机支付密码为8位数字！");
				edNewpsw.setText("");
				edAffirmpsw.setText("");
				break;
			} else {
				// The two entries are compared after trimming. " 12345678" and "12345678" count as
				// equal.
				if (edNewpsw.getText().toString().trim()
						.equals(edAffirmpsw.getText().toString().trim())) { // 判断两次输入密码是否一致
					// Posts the token, a fixed string and both trimmed entries. All UI changes
					// after this happen in the callback.
					HttpManager http = HttpManager.getInstance(
							PaypswActivity.this, true);
					http.post(
 new UserSetMobilepwdRequest(
									PaypswActivity.this, PreManager
											.instance(getApplicationContext())
											.getToken(), "xxxxxxx", edNewpsw
											.getText().toString().trim(),
									edAffirmpsw.getText().toString().trim()),
							new OnHttpListener() {

								@Override
								public void onSuccess(Result response) {
									UserSetpwdInfo info = (UserSetpwdInfo) response;
									// A true data value means the server saved the password.
									if (info.data) { // 修改成功
										// Updating these shared flags makes PasswordActivity open
										// TradepswToActivity from now on, not this screen.
										Contens.isFirstSetMobilepwd = false; // 是否第一次设置手机支付密码
										Contens.hasMobilePassword = "1";

										// The success dialog uses the layout's default texts. Its
										// OK button closes the dialog and this screen.
										dialog = new Dialog(
												PaypswActivity.this,
												R.style.dialog_activity_anim_3);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										View dialog1 = View
												.inflate(
														PaypswActivity.this,
														R.layout.dialog_layout_3,
														null);
										View rlDialogOk = dialog1
												.findViewById(R.id.rl_dialog_ok);
										rlDialogOk
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {
														dialog.dismiss();
														PaypswActivity.this
																.finish();
													}
												});
										dialog.setContentView(dialog1);
										dialog.setCancelable(true);
										dialog.show();
									} else {

										// A server refusal uses the same layout, with the texts
										// replaced by a failure message and a retry prompt.
										dialog = new Dialog(
												PaypswActivity.this,
												R.style.dialog_activity_anim_3);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										View dialog1 = View
												.inflate(
														PaypswActivity.this,
														R.layout.dialog_layout_3,
														null);
										TextView dialog3_tv_hint_1_hint = (TextView) dialog1
												.findViewById(R.id.dialog3_tv_hint_1_hint);
										dialog3_tv_hint_1_hint
												.setText("修改失败");
										TextView dialog3_tv_hint_2 = (TextView) dialog1
												.findViewById(R.id.dialog3_tv_hint_2);
										dialog3_tv_hint_2.setText("请重试");
										View rlDialogOk = dialog1
												.findViewById(R.id.rl_dialog_ok);
										rlDialogOk
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {
														dialog.dismiss();
														PaypswActivity.this
																.finish();
													}
												});
										dialog.setContentView(dialog1);
										dialog.setCancelable(true);
										dialog.show();
									}
								}

								// A response marked as false gets no dialog, so the screen stays
								// as it is.
								@Override
								public void onSuccessFalse() {

								}

								@Override
								public void onHttpStart() {

								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									// A network failure shows the same failure dialog, and its OK
									// also finishes this screen.
									dialog = new Dialog(PaypswActivity.this,
											R.style.dialog_activity_anim_3);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									View dialog1 = View.inflate(
											PaypswActivity.this,
											R.layout.dialog_layout_3, null);
									TextView dialog3_tv_hint_1_hint = (TextView) dialog1
											.findViewById(R.id.dialog3_tv_hint_1_hint);
									dialog3_tv_hint_1_hint.setText("修改失败");
									TextView dialog3_tv_hint_2 = (TextView) dialog1
											.findViewById(R.id.dialog3_tv_hint_2);
									dialog3_tv_hint_2.setText("请重试");
									View rlDialogOk = dialog1
											.findViewById(R.id.rl_dialog_ok);
									rlDialogOk
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													dialog.dismiss();
													PaypswActivity.this
															.finish();
												}
											});
									dialog.setContentView(dialog1);
									dialog.setCancelable(true);
									dialog.show();
								}
							});
				} else {
					// When the entries differ, both fields are cleared and no request is sent.
					Utils.showToast(PaypswActivity.this, "两次密码不一致，请重新输入");
					edNewpsw.setText("");
					edAffirmpsw.setText("");
					return;
				}
			}
			break;

		// The header back id finishes this screen.
		case R.id.header_iv_back: // 返回
			PaypswActivity.this.finish();
			break;
		}

	}

	/**
	 * Answers true to the base class hook.
	 */
	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}
}
