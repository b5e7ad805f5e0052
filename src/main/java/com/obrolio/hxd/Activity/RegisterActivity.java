/*
 * Shows a registration form with username, password, confirmation, email and recommend-code
 * fields, and posts a RegisterRequest through HttpManager once the agreement box is ticked and the
 * checks in onClick pass. Each field's focus listener highlights its icon and underline while
 * focused and, on blur, wipes too-short or malformed input with a toast. A ResizeLayout reports
 * size changes as messages to InputHandler, which scrolls the form to its bottom while the
 * recommend field has focus. A reply whose ok flag is true closes the screen.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.mobile.RegisterInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.request.RegisterRequest;
import com.obrolio.hxd.utils.Utils;
import com.obrolio.hxd.view.ResizeLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

	private EditText edMail;
	private EditText edUsername;
	private EditText edAffirm;
	private EditText edPassword;
	private EditText edRecommend;
	
	private ScrollView scrollContent;
	private View ll_layout;
	
	private ImageView ivKey;
	private ImageView ivRecommend;
	private ImageView ivMail;
	private ImageView ivKey2;
	private ImageView ivUser;
	private ImageView ivLine1;
	private ImageView ivLine2;
	private ImageView ivLine3;
	private ImageView ivLine4;
	private ImageView ivLine5;
	
	private CheckBox cbAgree;
	private TextView tvRegister;
	private TextView tv_agreement;
	
	/**
	 * Written only by InputHandler: true after a resize that did not shrink the layout, false
	 * after one that did.
	 */
	private boolean flagShow;
	/**
	 * Set true by the recommend field's focus listener while that field holds focus, and read by
	 * InputHandler.
	 */
	private boolean editgone;// 推荐码获得焦点时滚动到底部
	/**
	 * Built while the activity is constructed on the main thread, so resize messages are handled
	 * on that thread.
	 */
	private InputHandler mHandler = new InputHandler();
	
	public static void invoke(Activity activity){
		Intent intent = new Intent(activity,RegisterActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Must match the whole string: a local part of letters, digits, underscore, hyphen or dot,
	 * then @, then either an opening bracket with three dot-terminated numbers of 1 to 3 digits,
	 * or one or more dot-terminated labels, and finally 2 to 4 letters or 1 to 3 digits with an
	 * optional closing bracket. A domain with no dot after the @ never matches, nor does a final
	 * part of five or more letters.
	 */
	public boolean isEmail(String strEmail) {  
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";   
        Pattern p = Pattern.compile(strPattern);   
        Matcher m = p.matcher(strEmail);  
        return m.matches();   
	}
	
	@Override
	protected void initView() {
		ll_layout = findViewById(R.id.ll_layout);
		
		edMail = (EditText)findViewById(R.id.ed_mail);
		edUsername = (EditText)findViewById(R.id.ed_username);
		edAffirm = (EditText)findViewById(R.id.ed_affirm);
		edPassword = (EditText)findViewById(R.id.ed_key);
		edRecommend = (EditText)findViewById(R.id.ed_recommend);
		
		ivKey = (ImageView)findViewById(R.id.iv_key);
		ivRecommend = (ImageView)findViewById(R.id.iv_recommend);
		ivMail = (ImageView)findViewById(R.id.iv_mail);
		ivKey2 = (ImageView)findViewById(R.id.iv_key2);
		ivUser = (ImageView)findViewById(R.id.iv_user);
		
		ivLine1 = (ImageView)findViewById(R.id.iv_line);
		ivLine2 = (ImageView)findViewById(R.id.iv_line1);
		ivLine3 = (ImageView)findViewById(R.id.iv_line2);
		ivLine4 = (ImageView)findViewById(R.id.ivline4);
		ivLine5 = (ImageView)findViewById(R.id.ivline5);
		
		cbAgree = (CheckBox)findViewById(R.id.cb_agreement);
		tvRegister = (TextView)findViewById(R.id.tv_regsiter);
		
		scrollContent = (ScrollView)findViewById(R.id.scroll_content);
		scrollContent.setVerticalScrollBarEnabled(false);
		scrollContent.setHorizontalScrollBarEnabled(false);
		
		tv_agreement = (TextView)findViewById(R.id.tv_agreement);
		
		// Clicks on the register button are handled by this activity's onClick below.
		tvRegister.setOnClickListener(this);
		ResizeLayout resizeLayout = (ResizeLayout)findViewById(R.id.frameActivity);
		resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// arg1 is 1 when the height grew or stayed equal and 2 when it shrank; a drop from
				// 1800 to 1100 pixels sends 2.
				int change = 1;
				if (h < oldh) {
					change = 2;
				}
				// The message is queued rather than acted on here, so InputHandler handles it
				// after this callback has returned.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
		tv_agreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AgreementActivity.invoke(RegisterActivity.this);
			}
		});
		// This swaps the button background; onClick registers only while the box is ticked.
		cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tvRegister.setBackgroundResource(R.drawable.add_btn_bg);
				} else {
					tvRegister.setBackgroundResource(R.drawable.tag_gray_bg);
				}
			}
		});
		
		// On blur, a name whose trimmed text is not blank but whose untrimmed length is under 4 is
		// wiped with a toast. A blank field is left for onClick to report; "ab " (3 characters) is
		// cleared while "abcd" stays.
		edUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivUser.setImageResource(R.drawable.register_username_selected);
					ivLine1.setBackgroundResource(R.drawable.orange_line);
				} else {
					ivUser.setImageResource(R.drawable.user_name);
					ivLine1.setBackgroundResource(R.drawable.line);
					if (!TextUtils.isEmpty(edUsername.getText().toString().trim())) {
						if (edUsername.getText().length() < 4) {
							edUsername.setText("");
							Utils.showToast(RegisterActivity.this, "用户名为4~16位汉字，字母或数字");
						}
					}
				}
			}
		});
		
		// Same rule as the username with a minimum of 8: a 7-character password is wiped on blur
		// and a blank one is left alone.
		edPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivKey.setImageResource(R.drawable.login_password_selected);
					ivLine2.setBackgroundResource(R.drawable.orange_line);
				} else {
					ivKey.setImageResource(R.drawable.login_password);
					ivLine2.setBackgroundResource(R.drawable.line);
					if (!TextUtils.isEmpty(edPassword.getText().toString().trim())) {
						if (edPassword.getText().length() < 8) {
							edPassword.setText("");
							Utils.showToast(RegisterActivity.this, "密码为8~16位，字母和数字");
						}
					}
				}
			}
		});
		// Only the 8-character minimum is checked on blur; whether it equals the password is
		// checked in onClick.
		edAffirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivKey2.setImageResource(R.drawable.login_password_selected);
					ivLine3.setBackgroundResource(R.drawable.orange_line);
				} else {
					ivKey2.setImageResource(R.drawable.login_password);
					ivLine3.setBackgroundResource(R.drawable.line);
					if (!TextUtils.isEmpty(edAffirm.getText().toString().trim())) {
						if (edAffirm.getText().length() < 8) {
							edAffirm.setText("");
							Utils.showToast(RegisterActivity.this, "密码为8~16位，字母和数字");
						}
					}
				}
			}
		});
		edMail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivMail.setImageResource(R.drawable.register_mail_selected);
					ivLine4.setBackgroundResource(R.drawable.orange_line);
				} else {
					ivMail.setImageResource(R.drawable.register_mail);
					ivLine4.setBackgroundResource(R.drawable.line);
					// The email is trimmed before the format check, and blank input passes here so
					// onClick can report it.
					String trim = edMail.getText().toString().trim();
					if (!TextUtils.isEmpty(trim) && !isEmail(trim)) {
						edMail.setText("");
						Utils.showToast(RegisterActivity.this, "亲，邮箱格式不正确！");
					}
				}
			}
		});
		
		// Gaining focus scrolls down at once. Because editgone stays true until focus leaves, a
		// later shrink of the layout scrolls down again through InputHandler.
		edRecommend.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivRecommend.setImageResource(R.drawable.register_recommend_selected);
					ivLine5.setBackgroundResource(R.drawable.orange_line);
					editgone = true;
					scrollToBottom(scrollContent, ll_layout);
				} else {
					ivRecommend.setImageResource(R.drawable.register_recommend);
					ivLine5.setBackgroundResource(R.drawable.line);
					editgone = false;
				}
			}
		});
	}

	/**
	 * Posts the scroll to the calling thread's queue (a no-argument Handler needs a Looper there),
	 * so it runs after pending layout work and reads current sizes. Either view being null makes
	 * it do nothing. The offset is inner's measured height minus the scroll view's height, floored
	 * at 0: 1400 and 900 give 500, and a 700-high inner gives 0.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}

				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}

				scroll.scrollTo(0, offset);
			}
		});
	}
	
	@Override
	int getLayoutResID() {
		return R.layout.activity_register;
	}

	@Override
	protected String setBackContent() {
		return "登录";
	}

	@Override
	protected String setContent() {
		return "注册";
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_regsiter:
			if (!cbAgree.isChecked()) {
				break;
			}
			// A request is sent only when the trimmed passwords are equal and not blank, the email
			// is valid and the username is not blank. The recommend code may be empty.
			if (!TextUtils.isEmpty(edPassword.getText().toString().trim()) && edPassword.getText().toString().trim().equals(edAffirm.getText().toString().trim()) && isEmail(edMail.getText().toString().trim()) && !TextUtils.isEmpty(edUsername.getText().toString().trim())) {
				// Only trimmed values are sent. Of the four callbacks, only onSuccess has a body.
				HttpManager.getInstance(RegisterActivity.this, true).post(new RegisterRequest(mContext, edUsername.getText().toString().trim(), edPassword.getText().toString().trim(), edMail.getText().toString().trim(), edRecommend.getText().toString().trim()),new HttpManager.OnHttpListener() {
					@Override
					public void onHttpStart() {
					}
					
					@Override
					public void onSuccessFalse() {
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
					}
					
					@Override
					public void onSuccess(Result result) {
						// The result is cast to RegisterInfo. Only ok true shows the toast and
						// closes the screen; otherwise the form stays as filled in.
						RegisterInfo registerInfo = (RegisterInfo)result;
						System.out.println(registerInfo.toString());
						if (registerInfo.ok) {
							Utils.showToast(mContext, "注册成功");
							finish();
						}
					}
				})	;
				break;
			}
			// Reached only when the request conditions failed, and the first matching branch shows
			// the one toast. Equal passwords with a non-blank malformed email give the email
			// message. Differing passwords skip this branch, so a bad email combined with a
			// mismatch reports the mismatch.
			if (edPassword.getText().toString().trim().equals(edAffirm.getText().toString().trim()) && !isEmail(edMail.getText().toString().trim()) && !TextUtils.isEmpty(edMail.getText().toString().trim())) {
				Utils.showToast(this, "邮箱格式不正确");
				break;
			}
			// With all four required fields filled and no earlier branch taken, the passwords must
			// differ, for example 12345678 against 12345679. Any blank field gives the
			// empty-fields toast, including two blank passwords that are equal.
			if (!TextUtils.isEmpty(edUsername.getText().toString().trim()) && !TextUtils.isEmpty(edPassword.getText().toString().trim()) && !TextUtils.isEmpty(edAffirm.getText().toString().trim())&& !TextUtils.isEmpty(edMail.getText().toString().trim())) {
				Utils.showToast(this, "两次密码输入不一致");
			} else {
				Utils.showToast(this, "用户名，密码，邮箱不能为空！");
			}
			break;
		}
	}

	@Override
	boolean isShowLockSetupActivity() {
		return false;
	}
	
	/**
	 * 处理界面更新
	 */
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 from the resize listener is handled. arg1 2 (shrank) clears flagShow and
			// scrolls down while editgone is true; arg1 1 sets flagShow.
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 1) {
					if (!flagShow) {
						flagShow = true;
					}
				} else {
					if (editgone) {
						scrollToBottom(scrollContent, ll_layout);// 获得推荐码跳转到全部显示
					}
					flagShow = false;
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
