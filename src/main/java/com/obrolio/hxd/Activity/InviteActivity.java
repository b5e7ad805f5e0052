/*
 * Screen showing the invite link held in the static Contens.inviteLink, plus a share button that
 * opens the dialog from DialogUtils. The link is read only in initView, and iv_left closes the
 * screen.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;
import com.obrolio.hxd.utils.DialogUtils;

/**
 * 邀请好友：显示登录时得到的邀请链接，并可分享
 */
public class InviteActivity extends BaseActivity {

	private TextView tvInviteLink;

	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, InviteActivity.class);
		activity.startActivity(intent);
	}

	@Override
	int getLayoutResID() {
		return R.layout.activity_invite;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}

	@Override
	protected void initView() {
		tvInviteLink = (TextView) findViewById(R.id.tv_invite_link);
		// 邀请链接
		if (!TextUtils.isEmpty(Contens.inviteLink)) {
			// When the link is null or empty, the text view keeps whatever its layout gives it.
			tvInviteLink.setText(Contens.inviteLink);
		}
		// Registers this activity as the listener, so the share button's taps reach onClick.
		findViewById(R.id.btn_invite_share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_invite_share:
			// 分享
			DialogUtils.dialogShow(this);
			break;
		}
	}

	@Override
	protected boolean setLeft() {
		return true;
	}

	@Override
	protected String setContent() {
		return "邀请好友";
	}

}
