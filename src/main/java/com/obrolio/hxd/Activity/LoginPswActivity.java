/*
 * Lets the user change the login password through three fields for the current, new and confirming
 * passwords. Focus listeners swap icon and underline drawables and clear bad input as the user
 * moves between fields. onClick checks again that the fields are filled and matching, then posts a
 * UserSetpwdRequest with the stored token through HttpManager. The reply's boolean data picks a
 * success or failure dialog, both built from the same layout, and the failure callback shows that
 * same failure dialog. Tapping the OK area of any of these dialogs closes both the dialog and the
 * activity.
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
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.UserSetpwdInfo;
import com.obrolio.hxd.request.UserSetpwdRequest;
import com.obrolio.hxd.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class LoginPswActivity extends BaseActivity{
	private Button btn_setloginpsw;
	private ImageView ivKey,ivLine1,ivClock,ivClock2,ivLine2,ivLine3;
	private EditText modification_ed_nowpsw,modification_ed_newpsw,modification_ed_affirmpsw;
	
	/**
	 * Holds the result dialog built most recently. The OK listeners dismiss whatever this field
	 * references, so each new dialog is assigned here before its listener is attached.
	 */
	private Dialog dialog;
	private TextView modification_login_usename;
	/**
	 * Starts this screen with no extras. What it shows comes from the username in Contens and the
	 * token in PreManager.
	 */
	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, LoginPswActivity.class);
		activity.startActivity(intent);
	};

	@Override
	protected String setContent() {
		return "登录密码";
	}

	@Override
	boolean isShowLockSetupActivity() {
		return false;
	}

	@Override
	protected String setBackContent() {
		return "返回";
	}

@Override
protected void initView() {
	btn_setloginpsw=(Button) findViewById(R.id.btn_setloginpsw);
	btn_setloginpsw.setOnClickListener(this);
	
	ivKey=(ImageView) findViewById(R.id.modification_set_cover);
	modification_ed_nowpsw=(EditText) findViewById(R.id.modification_ed_nowpsw);
	ivLine1=(ImageView) findViewById(R.id.modification_set_line);
	modification_ed_newpsw=(EditText) findViewById(R.id.modification_ed_newpsw);
	ivLine2=(ImageView) findViewById(R.id.at_login_pwd_turn);
	ivClock=(ImageView) findViewById(R.id.at_back_iv);
	// The confirmation field is looked up by the id modification_ed_nowpsw2.
	modification_ed_affirmpsw=(EditText) findViewById(R.id.modification_ed_nowpsw2);
	ivClock2=(ImageView) findViewById(R.id.modification_back_iv);
	ivLine3=(ImageView) findViewById(R.id.modification_back_line);
	modification_login_usename=(TextView) findViewById(R.id.modification_login_usename);
	modification_login_usename.setText("用户名为："+Contens.usename);
	modification_ed_nowpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				//弹出系统键盘
				final Timer timer = new Timer();
			    timer.schedule(new TimerTask() {
			        public void run() {
			            InputMethodManager inputManager = 
			                (InputMethodManager)modification_ed_nowpsw.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);                  
			            inputManager.showSoftInput(modification_ed_nowpsw, 0);
			            timer.cancel();
			        }
			    }, 100);
				ivKey.setImageResource(R.drawable.key_focused);
				ivLine1.setBackgroundResource(R.drawable.line_focused);
			}
			else{
				ivKey.setImageResource(R.drawable.key_normal);
				ivLine1.setBackgroundResource(R.drawable.line_normal);
			// When focus leaves, non-empty input shorter than 8 characters after trimming is
			// cleared with a toast. For example, "abc12" (5 characters) is wiped, while an empty
			// field is left alone.
			if(!TextUtils.isEmpty(modification_ed_nowpsw.getText().toString())){
				if(modification_ed_nowpsw.getText().toString().trim().length()<8){
					Utils.showToast(LoginPswActivity.this, "密码长度为：8~16位");
					modification_ed_nowpsw.setText("");
				}
			}

			}
			
		}
	});
	modification_ed_newpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				ivClock.setImageResource(R.drawable.clock_focused);
				ivLine2.setBackgroundResource(R.drawable.line_focused);
			}else{
				ivClock.setImageResource(R.drawable.clock_normal);
				ivLine2.setBackgroundResource(R.drawable.line_normal);
				if(!TextUtils.isEmpty(modification_ed_newpsw.getText().toString())){
				if(modification_ed_newpsw.getText().toString().trim().length()<8){
					Utils.showToast(LoginPswActivity.this, "密码长度为：8~16位");
					modification_ed_newpsw.setText("");
					}
				}
				// Compares the trimmed old and new values only when both fields are non-empty. On
				// a match it also clears the confirmation, so the user must re-enter both new
				// fields.
				if(!TextUtils.isEmpty(modification_ed_newpsw.getText().toString())&&!TextUtils.isEmpty(modification_ed_nowpsw.getText().toString())){
					if(modification_ed_nowpsw.getText().toString().trim().equals(modification_ed_newpsw.getText().toString().trim())){
						Utils.showToast(LoginPswActivity.this, "新密码和旧密码一致，请重新设定密码");
						modification_ed_newpsw.setText("");
						modification_ed_affirmpsw.setText("");
					}
				
				}
			}
			
		}
	});
	modification_ed_affirmpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				ivClock2.setImageResource(R.drawable.clock_focused);
				ivLine3.setBackgroundResource(R.drawable.line_focused);
			}
			else
				{
				ivClock2.setImageResource(R.drawable.clock_normal);
				ivLine3.setBackgroundResource(R.drawable.line_normal);
				}
			
		}
	});
	
}

@Override
int getLayoutResID() {
	return R.layout.login_psw;
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	
	case R.id.btn_setloginpsw:
		// Emptiness is tested on the raw text, so a field holding only spaces passes this check
		// and is later sent trimmed.
		if(TextUtils.isEmpty(modification_ed_nowpsw.getText().toString())||TextUtils.isEmpty(modification_ed_newpsw.getText().toString()) || TextUtils.isEmpty(modification_ed_affirmpsw.getText().toString())){
			Utils.showToast(this, "密码不能为空,请重新输入！");
		}else{
			// The new and confirmation values must match after trimming. All three values are
			// trimmed before being passed, with the saved token, to UserSetpwdRequest.
			if(modification_ed_newpsw.getText().toString().trim().equals(modification_ed_affirmpsw.getText().toString().trim())){
			HttpManager.getInstance(LoginPswActivity.this, true).post(new UserSetpwdRequest(this, PreManager.instance(getApplicationContext()).getToken(), modification_ed_nowpsw.getText().toString().trim(), modification_ed_newpsw.getText().toString().trim(), modification_ed_affirmpsw.getText().toString().trim()), new HttpManager.OnHttpListener() {

				
				@Override
				public void onSuccess(Result result) {
					// The cast requires HttpManager to hand this listener a UserSetpwdInfo for
					// this request. Its data flag decides which dialog appears.
					UserSetpwdInfo userSetpwdInfo = (UserSetpwdInfo)result;
					if(userSetpwdInfo.data){
						dialog = new Dialog(LoginPswActivity.this, R.style.MyDialog);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						View view = View.inflate(LoginPswActivity.this, R.layout.dialog_success, null);
						View rlDialogOk = view.findViewById(R.id.rl_dialog_ok);
						rlDialogOk.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								finish();
							}
						});
						dialog.setContentView(view);
						// Because the dialog is cancelable, back can dismiss it and leave the
						// activity open. Only the OK area also finishes the activity.
						dialog.setCancelable(true);
						dialog.show();
					}else{
						dialog = new Dialog(LoginPswActivity.this, R.style.MyDialog);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						View view = View.inflate(LoginPswActivity.this, R.layout.dialog_success, null);
						// Reuses the success layout and overwrites its title and remark texts with
						// the failure message.
						TextView tvXH =  ((TextView)view.findViewById(R.id.tv_xh));
						tvXH.setText("修改失败");
						TextView ed_beizhu =  ((TextView)view.findViewById(R.id.ed_beizhu));
						ed_beizhu.setText("请重试");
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
				public void onHttpStart() {
					
				}
				// A request failure shows the same failure dialog as a reply whose data flag is
				// false.
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					
					dialog = new Dialog(LoginPswActivity.this, R.style.MyDialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					View view = View.inflate(LoginPswActivity.this, R.layout.dialog_success, null);
					TextView tvXH =  ((TextView)view.findViewById(R.id.tv_xh));
					tvXH.setText("修改失败");
					TextView ed_beizhu =  ((TextView)view.findViewById(R.id.ed_beizhu));
					ed_beizhu.setText("请重试");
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
				@Override
				public void onSuccessFalse() {

				}
			});
			}else{
				// Separates two cases. With old "a1234567", new "a1234567" and confirm "b1234567",
				// new differs from confirm but equals old, so the same-as-old toast shows. In
				// every other mismatch the plain mismatch toast shows. Both branches clear the new
				// and confirmation fields.
				if(modification_ed_nowpsw.getText().toString().trim().equals(modification_ed_newpsw.getText().toString().trim())){
					Utils.showToast(this, "新密码和旧密码一致，请重新设定密码");
					modification_ed_newpsw.setText("");
					modification_ed_affirmpsw.setText("");
					
				}else{
				Utils.showToast(this, "两次密码不一致，请重新输入");
				modification_ed_newpsw.setText("");
				modification_ed_affirmpsw.setText("");
				}
			}
		}
		
		
		break;
	case R.id.rl_base_back:
		finish();
		break;	
	default:
		break;
	}
	
}
}
