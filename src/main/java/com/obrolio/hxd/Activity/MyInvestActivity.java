/*
 * Shows a bid screen whose right bar icon opens a full-screen, focusable PopupWindow inflated from
 * popupwindow_myinvest. onClick serves both the activity's own views and the popup's buttons,
 * since the popup buttons register this activity as their listener.
 */
package com.obrolio.hxd.Activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obrolio.hxd.R;

public class MyInvestActivity extends BaseActivity {
	
	private Button confirmButton;
	private Button cancleButton;
	private PopupWindow popupWindow;
	private View popupWindowView;
	private ImageView ivRight;

	@Override
	int getLayoutResID() {
		return R.layout.activity_myinvest;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}
	@Override
	protected void initView() {
		ivRight=(ImageView) findViewById(R.id.iv_base_right_bar);
		ivRight.setOnClickListener(this);
	
	}
	@Override
	protected boolean setLeft() {
		return true;
	}
	
	@Override
	protected String setContent() {
		return "立即投标";
	}
	@Override
	protected boolean setRight() {
		return true;
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_base_right_bar:
			// Each tap inflates a new popup and replaces the popupWindow field, so the cancel case
			// dismisses the popup shown most recently.
			LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupWindowView = mLayoutInflater.inflate(R.layout.popupwindow_myinvest, null);
			popupWindow = new PopupWindow(popupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			confirmButton=(Button) popupWindowView.findViewById(R.id.btn_statistics_popupwindow_confirm);
			confirmButton.setOnClickListener(this);
			cancleButton=(Button) popupWindowView.findViewById(R.id.btn_statistics_popupwindow_cancel);
			cancleButton.setOnClickListener(this);
			popupWindow.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);
			break;
		// Reachable only after a right bar tap has created popupWindow, because the cancel button
		// exists only inside the popup's layout.
		case R.id.btn_statistics_popupwindow_cancel:
			popupWindow.dismiss();
			break;
		case R.id.iv_left:
			finish();
			break;
		
		default:
			break;
		}
		
	}

}
