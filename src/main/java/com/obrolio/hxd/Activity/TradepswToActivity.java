/*
 * Lets the user change an 8-digit mobile payment password, or start recovering it. initView binds
 * the three input fields and their icon rows. Focus listeners check a field when it loses focus,
 * clearing it if it is not 8 characters long, and clearing the new and confirm fields if the new
 * password repeats the current one. onClick runs the full checks on submit, posts a
 * UserSetMobilepwdRequest through HttpManager and reports the outcome in a dialog whose button
 * closes the screen. A btn_right click calls findPwdNumber, which posts a ForgetStepOneRequest and
 * hands the returned token and mobile number to ForgetPswTwoActivity.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.ForgetStepOneInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.UserSetpwdInfo;
import com.obrolio.hxd.request.ForgetStepOneRequest;
import com.obrolio.hxd.request.UserSetMobilepwdRequest;
import com.obrolio.hxd.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class TradepswToActivity extends BaseActivity{

	private EditText edNewpsw;
	private ImageView ivLine2;
	private ImageView ivClock;
	private EditText edAffirmpsw;
	private ImageView ivClock2;
	private ImageView ivLine3;

	private TextView tradepsw_username;
	private ImageView tradepsw_iv_key;
	private TextView tradepsw_ed_nowpsw;
	private ImageView tradepsw_iv_line1;
	private Button btn_settradepsw;
	/**
	 * Holds the result dialog built most recently; the OK-button listeners read this field, so
	 * they dismiss the dialog that was shown last.
	 */
	private Dialog dialog;

	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, TradepswToActivity.class);
		activity.startActivity(intent);
	}

	@Override
	int getLayoutResID() {
		return R.layout.activity_settradepassword;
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
		return "找回密码";
	}

	@Override
	protected void initView() {
		edNewpsw = (EditText) findViewById(R.id.et_newpsw);
		ivLine2 = (ImageView) findViewById(R.id.iv_line2);
		ivClock = (ImageView) findViewById(R.id.iv_clock);
		edAffirmpsw = (EditText) findViewById(R.id.et_affirmpsw);
		ivClock2 = (ImageView) findViewById(R.id.iv_clock2);
		ivLine3 = (ImageView) findViewById(R.id.iv_line3);
		tradepsw_username = (TextView) findViewById(R.id.tradepsw_username);
		tradepsw_username.setText("用户名："+ Contens.usename);
		tradepsw_iv_key = (ImageView) findViewById(R.id.tradepsw_iv_key);
		tradepsw_ed_nowpsw = (TextView) findViewById(R.id.tradepsw_ed_nowpsw);
		tradepsw_iv_line1 = (ImageView) findViewById(R.id.tradepsw_iv_line1);
		btn_settradepsw = (Button) findViewById(R.id.btn_settradepsw);
		btn_settradepsw.setOnClickListener(this);

		tradepsw_ed_nowpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Shows the soft keyboard after a 100 ms delay on the Timer's own thread;
					// cancelling the timer inside run ends that thread after its single use.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							InputMethodManager inputManager = (InputMethodManager) tradepsw_ed_nowpsw
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(tradepsw_ed_nowpsw, 0);
							timer.cancel();
						}
					}, 100);
					tradepsw_iv_key.setImageResource(R.drawable.icon_passkey_1);
					tradepsw_iv_line1.setBackgroundResource(R.drawable.icon_down_line_1);
				} else {
					tradepsw_iv_key.setImageResource(R.drawable.icon_passkey);
					tradepsw_iv_line1.setBackgroundResource(R.drawable.icon_down_line);
					// The current password must be exactly 8 characters after trimming, so 1234567
					// (7 characters) is rejected and cleared; only the length is checked here, not
					// whether it is all digits.
					if (!TextUtils.isEmpty(tradepsw_ed_nowpsw.getText().toString())) {
						String intpass = tradepsw_ed_nowpsw.getText().toString().trim();
						int intlength = intpass.length();
						if (intlength!=8) {
							Utils.showToast(TradepswToActivity.this,"手机支付密码为：8位数字");
							tradepsw_ed_nowpsw.setText("");
						}
					}
					// Runs after the length check, so a current password that was just cleared
					// skips this; when both fields hold the same text, the new and confirm fields
					// are emptied and the current one is kept.
					if (!TextUtils.isEmpty(edNewpsw.getText().toString())
							&&!TextUtils.isEmpty(tradepsw_ed_nowpsw.getText().toString())) {
						String nowpsw = tradepsw_ed_nowpsw.getText().toString().trim();
						if (nowpsw.equals(edNewpsw.getText().toString().trim())) {
							Utils.showToast(TradepswToActivity.this,"新密码和旧密码一致，请重新设定密码");
							edNewpsw.setText("");
							edAffirmpsw.setText("");
						}
					}
				}
			}
		});

		edNewpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivClock.setImageResource(R.drawable.icon_clock_1);
					ivLine2.setBackgroundResource(R.drawable.icon_down_line_1);
				} else {
					// Applies the same 8-character rule to the new password before it is compared
					// with the current one below, so the comparison only sees a value of valid
					// length.
					if (!TextUtils.isEmpty(edNewpsw.getText().toString())) {
						String intpass = edNewpsw.getText().toString().trim();
						int intlength = intpass.length();
						if (intlength!=8) {
							Utils.showToast(TradepswToActivity.this,"手机支付密码为：8位数字");
							edNewpsw.setText("");
						}
					}
					if (!TextUtils.isEmpty(edNewpsw.getText().toString())
							&&!TextUtils.isEmpty(tradepsw_ed_nowpsw.getText().toString())) {
						String nowpsw = tradepsw_ed_nowpsw.getText().toString().trim();
						if (nowpsw.equals(edNewpsw.getText().toString().trim())) {
							Utils.showToast(TradepswToActivity.this,"新密码和旧密码一致，请重新设定密码");
							edNewpsw.setText("");
							edAffirmpsw.setText("");
						}
					}
					ivClock.setImageResource(R.drawable.icon_clock);
					ivLine2.setBackgroundResource(R.drawable.icon_down_line);
				}
			}
		});

		// Only swaps icons; the confirm field's content is checked only on submit.
		edAffirmpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivClock2.setImageResource(R.drawable.icon_clock_1);
					ivLine3.setBackgroundResource(R.drawable.icon_down_line_1);
				} else {
					ivClock2.setImageResource(R.drawable.icon_clock);
					ivLine3.setBackgroundResource(R.drawable.icon_down_line);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.btn_right:
				//忘记支付密码
				findPwdNumber();
				break;
			case R.id.btn_settradepsw:
				// Submit checks run in this order: all three fields non-empty, then new and
				// confirm digits only and new 8 long, then new equals confirm after trimming.
				if (!TextUtils.isEmpty(tradepsw_ed_nowpsw.getText().toString())
						&&!TextUtils.isEmpty(edNewpsw.getText().toString())
						&&!TextUtils.isEmpty(edAffirmpsw.getText().toString())) {
					// isNumeric rejects any non-digit, including spaces, so the trims that follow
					// change nothing for these two fields. Only the new password's length is
					// tested, but the equality check below forces the confirm to 8 digits as well:
					// new 12345678 with confirm 1234567 passes here and fails the match.
					if (isNumeric(edNewpsw.getText().toString())&&isNumeric(edAffirmpsw.getText().toString())&&edNewpsw.getText().toString().length()==8) {
						if (edNewpsw.getText().toString().trim().equals(edAffirmpsw.getText().toString().trim())) {
							// Sends the token from PreManager along with the trimmed current, new
							// and confirm values.
							UserSetMobilepwdRequest request = new UserSetMobilepwdRequest(
									TradepswToActivity.this, PreManager.instance(getApplicationContext()).getToken(),
									tradepsw_ed_nowpsw.getText().toString().trim(),edNewpsw.getText().toString().trim(),
									edAffirmpsw.getText().toString().trim());
							HttpManager.getInstance(TradepswToActivity.this, true).post(
									request, new HttpManager.OnHttpListener() {

								@Override
								public void onHttpStart() {
									
								}

								@Override
								public void onSuccess(Result response) {
									// The cast relies on this request yielding a UserSetpwdInfo;
									// its ok flag picks either the success dialog or the same
									// layout with both texts replaced by a failure message.
									UserSetpwdInfo userSetpwdInfo = (UserSetpwdInfo) response;
									if (userSetpwdInfo.ok) {
										dialog = new Dialog(TradepswToActivity.this, R.style.Translucent_NoTitle);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										View view = View.inflate(TradepswToActivity.this,R.layout.dialog_settradepswok, null);
										View rlDialogOk = view.findViewById(R.id.rl_dialog_ok);
										rlDialogOk.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												// Tapping the button closes the whole screen,
												// whatever the result was.
												finish();
											}
										});
										dialog.setContentView(view);
										// Cancelable means the back key dismisses the dialog
										// without running the button listener, so the screen stays
										// open.
										dialog.setCancelable(true);
										dialog.show();
									}else {
										dialog = new Dialog(TradepswToActivity.this, R.style.Translucent_NoTitle);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										View view = View.inflate(TradepswToActivity.this,R.layout.dialog_settradepswok, null);
										((TextView) view.findViewById(R.id.tv_dialog_content_one)).setText("修改失败");
										((TextView) view.findViewById(R.id.tv_dialog_content_two)).setText("请重试");
										View rlDialogOk = view.findViewById(R.id.rl_dialog_ok);
										rlDialogOk.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												finish();
											}
										});
										dialog.setContentView(view);
										dialog.setCancelable(true);
										dialog.show();
									}

								}

								@Override
								public void onSuccessFalse() {

								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									// A failed request shows the same failure dialog as a response
									// whose ok is false.
									dialog = new Dialog(TradepswToActivity.this, R.style.Translucent_NoTitle);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									View view = View.inflate(TradepswToActivity.this,R.layout.dialog_settradepswok, null);
									((TextView) view.findViewById(R.id.tv_dialog_content_one)).setText("修改失败");
									((TextView) view.findViewById(R.id.tv_dialog_content_two)).setText("请重试");
									View rlDialogOk = view.findViewById(R.id.rl_dialog_ok);
									rlDialogOk.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											finish();
										}
									});
									dialog.setContentView(view);
									dialog.setCancelable(true);
									dialog.show();
								}
							});
						}else {
							// Reached when new and confirm differ. If the new password equals the
							// current one, that message is shown; otherwise the mismatch is
							// reported. Both cases clear new and confirm.
							if (!TextUtils.isEmpty(edNewpsw.getText().toString())
									&&!TextUtils.isEmpty(tradepsw_ed_nowpsw.getText().toString())
									&&tradepsw_ed_nowpsw.getText().toString().trim().equals(edNewpsw.getText().toString().trim())) {
								Utils.showToast(TradepswToActivity.this,"新密码和旧密码一致，请重新设定密码");
								edNewpsw.setText("");
								edAffirmpsw.setText("");
							}else {
								Utils.showToast(TradepswToActivity.this,"两次密码不一致，请重新输入");
								edNewpsw.setText("");
								edAffirmpsw.setText("");
							}
						}
					}else {
						// Reached for a non-digit character in new or confirm, or a new password
						// that is not 8 long; the current password field is left as it is.
						Utils.showToast(TradepswToActivity.this,"手机支付密码为8位数字！");
						edNewpsw.setText("");
						edAffirmpsw.setText("");
					}
				}else {
					// At least one of the three fields is empty; nothing is cleared.
					Utils.showToast(TradepswToActivity.this,"密码不能为空,请重新输入！");
				}
				break;

			default:
				break;
		}
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}

	//找回密码
	private void findPwdNumber() {
		final String username = Contens.usename;

		// Stored before the request is posted, so it is set even when the lookup fails.
		Contens.forgetUsename = username;
		// The lookup is posted with the user name and the value 3, and the same 3 is passed on as
		// the key extra.
		HttpManager.getInstance(this, true).post(new ForgetStepOneRequest(this, username, 3), new HttpManager.OnHttpListener() {
			@Override
			public void onHttpStart() {

			}

			@Override
			public void onSuccess(Result response) {
				// The response's forgotToken and mobileNumber go to ForgetPswTwoActivity as
				// extras. onSuccessFalse and onFailure are empty, so an unsuccessful lookup shows
				// nothing and leaves this screen as it is.
				ForgetStepOneInfo forgetStepOneInfo = (ForgetStepOneInfo) response;
				Intent intent = new Intent(getApplicationContext(), ForgetPswTwoActivity.class);
				intent.putExtra("forgotToken", forgetStepOneInfo.data.forgotToken);
				intent.putExtra("mobileNumber", forgetStepOneInfo.data.mobileNumber);
				intent.putExtra("key", 3);
				startActivity(intent);
			}

			@Override
			public void onSuccessFalse() {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

			}
		});

	}

	/**
	 * 利用正则表达式判断字符串是否只含数字
	 */
	public static boolean isNumeric(String str){
		// The * allows zero digits, so the empty string matches, which is why callers rule out
		// empty input first; matches() needs the whole string to be digits, so 1234567a fails.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
}
