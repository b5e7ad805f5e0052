/*
 * Builds the sliding side menu. initView finds the rows, shows the cached user name and avatar
 * from Contens, and must run before initListener, which attaches this fragment as the click
 * handler of each row. onClick opens the matching screen. For the main entries, it also hides
 * every indicator line through setGone and then shows the one for the chosen row, so only one line
 * is visible at a time.
 */
package com.obrolio.hxd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrolio.hxd.Activity.AwardActivity;
import com.obrolio.hxd.Activity.BorrowActivity;
import com.obrolio.hxd.Activity.CapitalActivity;
import com.obrolio.hxd.Activity.DataActivity;
import com.obrolio.hxd.Activity.InviteActivity;
import com.obrolio.hxd.Activity.NoticeAcivity;
import com.obrolio.hxd.Activity.ServiceActivity;
import com.obrolio.hxd.Activity.SetActivity;
import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;
import com.obrolio.hxd.view.CircleImageView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import net.tsz.afinal.FinalBitmap;

public class LeftFragment extends Fragment implements OnClickListener {

	private View contentView;
	private TextView tv_name;
	private View rlInvest, rlCaptal, rlNotice, rlBorrow, llInvite, llService,
			llAward, rlSet, rlData;
	private View veLine1, veLine2, veLine3, veLine4, veLine5, veLine6;
	private CircleImageView ivAvatar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = View.inflate(getActivity(), R.layout.activity_left, null);
		initView();
		initListener();
		return contentView;
	}

	protected void initView() {
		tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		// When the name is empty, the layout's default text stays.
		if (!TextUtils.isEmpty(Contens.usename)) {
			tv_name.setText(Contens.usename);
		}
		rlInvest = contentView.findViewById(R.id.rl_invest);
		rlCaptal = contentView.findViewById(R.id.rl_captal);
		rlNotice = contentView.findViewById(R.id.rl_notice);
		rlBorrow = contentView.findViewById(R.id.rl_borrow);
		rlSet = contentView.findViewById(R.id.rl_set);
		llAward = contentView.findViewById(R.id.ll_award);
		llService = contentView.findViewById(R.id.ll_service);
		llInvite = contentView.findViewById(R.id.ll_invite);
		rlData = contentView.findViewById(R.id.rl_data);

		veLine1 = contentView.findViewById(R.id.ve_line1);
		veLine3 = contentView.findViewById(R.id.ve_line3);
		veLine4 = contentView.findViewById(R.id.ve_line4);
		veLine5 = contentView.findViewById(R.id.ve_line5);
		veLine2 = contentView.findViewById(R.id.ve_line2);
		veLine6 = contentView.findViewById(R.id.ve_line6);

		ivAvatar = (CircleImageView) contentView.findViewById(R.id.iv_avatar);

		// The avatar border takes the menu background colour, so the circle blends into the menu.
		ivAvatar.setBorderColor(getResources().getColor(R.color.background_left_menu));
		// FinalBitmap.display loads the image at Contens.avatar into the view; with no avatar, the
		// layout's image is kept.
		if (!TextUtils.isEmpty(Contens.avatar)) {
			FinalBitmap fbm = FinalBitmap.create(getActivity());
			fbm.display(ivAvatar, Contens.avatar);
		}

	}

	/**
	 * Each view must already be found by initView; a view missing from the layout would make
	 * setOnClickListener throw NullPointerException.
	 */
	protected void initListener() {
		rlInvest.setOnClickListener(this);
		rlCaptal.setOnClickListener(this);
		rlNotice.setOnClickListener(this);
		rlBorrow.setOnClickListener(this);
		rlSet.setOnClickListener(this);
		llAward.setOnClickListener(this);
		llService.setOnClickListener(this);
		llInvite.setOnClickListener(this);
		rlData.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The six main rows each pair with one indicator line, 1 to 6: invest, capital, notice,
		// data, borrow, set. Award, service and invite open a screen without moving the indicator.
		switch (v.getId()) {
		case R.id.rl_invest:
			// Invest opens no activity; it toggles the host's sliding menu, which requires the
			// hosting activity to be a SlidingFragmentActivity, or the cast throws
			// ClassCastException.
			setGone();
			((SlidingFragmentActivity) getActivity()).toggle();
			veLine1.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_captal:
			CapitalActivity.invoke(getActivity());
			setGone();
			veLine2.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_notice:
			NoticeAcivity.invoke(getActivity());
			setGone();
			veLine3.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_data:
			DataActivity.invoke(getActivity());
			setGone();
			veLine4.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_borrow:
			BorrowActivity.invoke(getActivity());
			setGone();
			veLine5.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_set:
			SetActivity.invoke(getActivity());
			setGone();
			veLine6.setVisibility(View.VISIBLE);
			break;
		// No setGone here, so the indicator stays on the last main row chosen.
		case R.id.ll_award:
			AwardActivity.invoke(getActivity());
			break;
		case R.id.ll_service:
			// ServiceActivity.invoke takes three further arguments, all passed as null from the
			// menu.
			ServiceActivity.invoke(getActivity(), null, null, null);
			break;
		case R.id.ll_invite:
			InviteActivity.invoke(getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Uses INVISIBLE, not GONE, so the lines keep their space and the menu rows do not shift when
	 * the selection changes.
	 */
	private void setGone() {
		veLine1.setVisibility(View.INVISIBLE);
		veLine2.setVisibility(View.INVISIBLE);
		veLine3.setVisibility(View.INVISIBLE);
		veLine4.setVisibility(View.INVISIBLE);
		veLine5.setVisibility(View.INVISIBLE);
		veLine6.setVisibility(View.INVISIBLE);
	}

}
