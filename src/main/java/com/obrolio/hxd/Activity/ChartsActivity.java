/*
 * Hosts three chart fragments for the sum, week and day tabs in one container, and switches
 * between them with three tab rows. initData adds all three to fl_app_content once and hides week
 * and day, so later switches only toggle visibility. getFragment caches each instance by simple
 * class name, so initData and onClick work on the same fragment objects. initListener sets
 * listeners on the row fields, so initView must have run first or those fields are null. onClick
 * shows the tapped fragment, hides the other two and restyles every row, label and icon in one
 * transaction.
 */
package com.obrolio.hxd.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.fragment.DayFragment;
import com.obrolio.hxd.fragment.SumFragment;
import com.obrolio.hxd.fragment.WeekFragment;

import java.util.HashMap;

public class ChartsActivity extends BaseActivity{

	private RelativeLayout sumFragment;
	private RelativeLayout weekFragment;
	private RelativeLayout dayFragment;
	private TextView tvAll,tvDay,tvWeek;
	private ImageView ivAll,iv_week,iv_day;

	/**
	 * Fragments already created, keyed by simple class name. show and hide must get the same
	 * instances that initData added, so a second newInstance call would not do.
	 */
	private HashMap<String, Fragment> fragments = new HashMap<String, Fragment>();

	@Override
	int getLayoutResID() {
		return R.layout.activity_charts;
	}

	@Override
	protected void initListener() {
		// The activity itself is the listener for all three rows, and onClick tells them apart by
		// view id.
		sumFragment.setOnClickListener(this);
		weekFragment.setOnClickListener(this);
		dayFragment.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// All three are added at once so that a tab switch only shows and hides, and each fragment
		// keeps its views between switches.
		transaction.add(R.id.fl_app_content, getFragment(SumFragment.class));// 加载总页面
		transaction.add(R.id.fl_app_content, getFragment(WeekFragment.class));
		transaction.add(R.id.fl_app_content, getFragment(DayFragment.class));
		// The sum tab is the starting tab, so only it is left visible.
		transaction.hide(getFragment(WeekFragment.class));
		transaction.hide(getFragment(DayFragment.class));
		transaction.commit();
	}

	@Override
	protected void initView() {

		sumFragment = (RelativeLayout) findViewById(R.id.rl_sum);
		weekFragment = (RelativeLayout) findViewById(R.id.rl_week);
		dayFragment = (RelativeLayout) findViewById(R.id.rl_day);
        tvAll=(TextView) findViewById(R.id.tv_all);
        tvDay=(TextView) findViewById(R.id.tv_day);
        tvWeek=(TextView) findViewById(R.id.tv_week);
        ivAll=(ImageView) findViewById(R.id.iv_all);
        iv_week = (ImageView) findViewById(R.id.iv_week);
        iv_day = (ImageView) findViewById(R.id.iv_day);
	}

	/**
	 * 获取碎片断，已创建的会被缓存复用
	 */
	private Fragment getFragment(Class<?> clazz) {
		Fragment fragment = null;
		// If newInstance fails, fragment stays null and null is stored under the name. The next
		// call reads null again and tries to create it once more.
		String name = clazz.getSimpleName();
		if (fragments.get(name) == null) {
			try {
				fragment = (Fragment) clazz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			fragments.put(name, fragment);
		} else {
			fragment = fragments.get(name);
		}

		return fragment;
	}

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Each case shows one fragment and hides the other two. It gives the tapped row bluedark
		// with white text and the other two rows charts_deafult with text_gray. Each icon swaps
		// between its two drawables in the same way.
		switch (v.getId()) {
		case R.id.rl_sum:
			transaction.show(getFragment(SumFragment.class));
			transaction.hide(getFragment(WeekFragment.class));
			transaction.hide(getFragment(DayFragment.class));
             sumFragment.setBackgroundColor(getResources().getColor(R.color.bluedark));
             weekFragment.setBackgroundColor(getResources().getColor(R.color.charts_deafult));
             dayFragment.setBackgroundColor(getResources().getColor(R.color.charts_deafult));
             tvAll.setTextColor(getResources().getColor(R.color.white));
             tvWeek.setTextColor(getResources().getColor(R.color.text_gray));
             tvDay.setTextColor(getResources().getColor(R.color.text_gray));
             ivAll.setBackgroundResource(R.drawable.zonghe_iconpic);
             iv_week.setBackgroundResource(R.drawable.zhouzhuanru_icon);
             iv_day.setBackgroundResource(R.drawable.ribiao_iconpic);
			break;
		case R.id.rl_week:
			transaction.show(getFragment(WeekFragment.class));
			transaction.hide(getFragment(SumFragment.class));
			transaction.hide(getFragment(DayFragment.class));
            sumFragment.setBackgroundColor(getResources().getColor(R.color.charts_deafult));
            weekFragment.setBackgroundColor(getResources().getColor(R.color.bluedark));
            dayFragment.setBackgroundColor(getResources().getColor(R.color.charts_deafult));
            tvAll.setTextColor(getResources().getColor(R.color.text_gray));
            tvWeek.setTextColor(getResources().getColor(R.color.white));
            tvDay.setTextColor(getResources().getColor(R.color.text_gray));
            ivAll.setBackgroundResource(R.drawable.zonghe_iconpic_normal);
            iv_week.setBackgroundResource(R.drawable.zhouzhuanru_icon_1);
            iv_day.setBackgroundResource(R.drawable.ribiao_iconpic);
			break;
		case R.id.rl_day:
			transaction.show(getFragment(DayFragment.class));
			transaction.hide(getFragment(SumFragment.class));
			transaction.hide(getFragment(WeekFragment.class));
            sumFragment.setBackgroundColor(getResources().getColor(R.color.charts_deafult));
            weekFragment.setBackgroundColor(getResources().getColor(R.color.charts_deafult));
            dayFragment.setBackgroundColor(getResources().getColor(R.color.bluedark));
            tvAll.setTextColor(getResources().getColor(R.color.text_gray));
            tvWeek.setTextColor(getResources().getColor(R.color.text_gray));
            tvDay.setTextColor(getResources().getColor(R.color.white));
            ivAll.setBackgroundResource(R.drawable.zonghe_iconpic_normal);
            iv_week.setBackgroundResource(R.drawable.zhouzhuanru_icon);
            iv_day.setBackgroundResource(R.drawable.ribiao_icon);
			break;
		// Any other id still commits an empty transaction, which changes nothing on screen.
		default:
			break;
		}

		transaction.commit();
	}

    @Override
    boolean isShowLockSetupActivity() {
        return true;
    }
}
