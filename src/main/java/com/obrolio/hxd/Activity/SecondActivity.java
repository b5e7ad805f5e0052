/*
 * Lets the user choose the quick-invest amount. With the checkbox ticked it is the smaller of the
 * current bid's investable money and the usable balance; unticked, it is a typed whole number of
 * at least 50. The choice lives in SharedPreferences as a flag key and an amount key: initListener
 * reads them to restore the screen, and the checkbox listener and the set button write them.
 * Ticking also copies the computed amount into Contens.setMoney.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;
import com.obrolio.hxd.utils.Utils;

/**
 * 秒投设置
 * 
 */
public class SecondActivity extends BaseActivity implements
		View.OnClickListener {

	private CheckBox cbClock;
	private EditText edNumber;
	private RelativeLayout rlCustom;
	private Button btn_setmoney;
	/**
	 * Null until initListener computes it; String.valueOf turns it into text, so 120.5f becomes
	 * "120.5".
	 */
	private Float miaotouMoney;

	private SharedPreferences sp;
	private SharedPreferences.Editor edit;

	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, SecondActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void initView() {
		// The preferences file is named by Contens.usename, so each value of it keeps its own
		// setting.
		sp = getSharedPreferences(Contens.usename, MODE_PRIVATE);
		// One editor serves every write, and each change ends with commit, which writes
		// synchronously.
		edit = sp.edit();

		cbClock = (CheckBox) findViewById(R.id.cb_clock);
		edNumber = (EditText) findViewById(R.id.ed_number);
		rlCustom = (RelativeLayout) findViewById(R.id.rl_custom_number);
		btn_setmoney = (Button) findViewById(R.id.btn_setmoney);
		btn_setmoney.setOnClickListener(this);
	}

	/**
	 * Uses sp and the views assigned in initView, so it must run after initView. With
	 * moneyCanInvest 300 and can_use_account "120.5", the amount is 120.5. parseFloat throws if
	 * can_use_account is null or not a number.
	 */
	@Override
	protected void initListener() {
			// 计算秒投金额
			// 如果可投小于可用金额
			// 秒投金额为 可投金额
			// 如果可投大于可用金额
			// 秒投金额为可用
			miaotouMoney = Contens.cutentOnebidInfo.data.moneyCanInvest <= Float
					.parseFloat(Contens.can_use_account) ? Contens.cutentOnebidInfo.data.moneyCanInvest
					: Float.parseFloat(Contens.can_use_account);
			
					System.out.println("issetmiaotoujine::::::::::"+sp.getBoolean("issetmiaotoujine", false));
			// When a custom amount was saved, the box is unticked and the field refilled with the
			// cursor at the end. If the amount key is missing, the computed amount is used.
			if (sp.getBoolean("issetmiaotoujine", false)) {
				cbClock.setChecked(false);
				edNumber.setVisibility(View.VISIBLE);
				edNumber.setText(sp.getString("miaotoujine", miaotouMoney+""));
				edNumber.setSelection(sp.getString("miaotoujine", miaotouMoney+"").length());
				edNumber.setEnabled(true);
				edNumber.setFocusableInTouchMode(true);
			} else {
				cbClock.setChecked(true);
				edNumber.setVisibility(View.INVISIBLE);
			}

			rlCustom.setOnClickListener(this);

			// The listener is attached after the initial setChecked calls, so restoring the state
			// neither runs it nor writes to the preferences.
			cbClock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// 隐藏界面
					if (isChecked) {
						edNumber.setVisibility(View.INVISIBLE);
						edNumber.setEnabled(false);
						// Ticking puts the computed amount into the field, Contens.setMoney and
						// the amount key, and clears the custom flag.
						edNumber.setText("" + String.valueOf(miaotouMoney));

						Contens.setMoney = edNumber.getText().toString();

						edit.putBoolean("issetmiaotoujine", false);
						edit.putString("miaotoujine", "" + String.valueOf(miaotouMoney));
						edit.commit();
					} else {
						edNumber.setVisibility(View.VISIBLE);
						edNumber.setEnabled(true);
						edNumber.setFocusableInTouchMode(true);
						edNumber.requestFocus();
						// Unticking empties the field and opens the keyboard; nothing is saved
						// until the set button's check passes.
						edNumber.setText("");
						// 弹出软键盘
						InputMethodManager inputManager = (InputMethodManager) edNumber
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(edNumber, 0);
					}

				}
			});
	}

	@Override
	protected String setBackContent() {
		return "设置";
	}

	@Override
	protected String setContent() {
		return "秒投设置";
	}

	@Override
	int getLayoutResID() {
		return R.layout.activity_set_moneys;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_setmoney:
			// With the box ticked the computed amount already applies, so the button only reports
			// that.
			if (cbClock.isChecked()) {
				System.out.println("cbClock.isChecked():::::::"+cbClock.isChecked());
				Utils.showToast(SecondActivity.this, "已经设置为最大金额");
			} else {

				// The field takes digits only; empty text counts as too little. 50 is accepted
				// and 49 is rejected.
				if (TextUtils.isEmpty(edNumber.getText().toString()) || Integer.parseInt(edNumber.getText().toString()) < 50) {
					Utils.showToast(SecondActivity.this, "出借金额不能低于50元");
				} else {
					// The text already parsed in the check above, so this yields the same whole
					// number, which is stored as typed together with the custom flag.
					int setMoney = Integer.parseInt(edNumber.getText()
							.toString());
					// 写入配置文件
					edit.putBoolean("issetmiaotoujine", true);
					edit.putString("miaotoujine", edNumber.getText().toString());
					edit.commit();

					Utils.showToast(SecondActivity.this, "设置成功，秒投金额为：" + setMoney);
					finish();
					break;
				}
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
}
