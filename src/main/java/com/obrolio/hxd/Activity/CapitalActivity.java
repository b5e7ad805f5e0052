/*
 * Fund management screen with three tabs, overview, funds and projects, each a fragment stacked in
 * rl_main. initView adds all three once and hides two of them. onClick then switches tabs by
 * showing one fragment and hiding the others in a single transaction, and recolours each tab's
 * icon, background and text. getFragment caches instances by simple class name, so every call for
 * a class returns the instance that was added.
 */
package com.obrolio.hxd.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.fragment.CapitalFragment;
import com.obrolio.hxd.fragment.OutLineFragment;
import com.obrolio.hxd.fragment.ProjectFragment;

import java.util.HashMap;

@SuppressLint("ResourceAsColor")
public class CapitalActivity extends BaseActivity {

	private RelativeLayout outLineFragment;
	private RelativeLayout capitalFragment;
	private RelativeLayout projectFragment;
	private ImageView ivSummary;
	private ImageView ivCapital;
	private ImageView ivProject;
	private TextView tvSummary;
	private TextView tvCapital;
	private TextView tvProject;
	/**
	 * Maps a simple class name to the one instance placed in rl_main; show and hide depend on
	 * getting that same instance back.
	 */
	private HashMap<String, Fragment> fragments = new HashMap<String, Fragment>();
	
	@Override
	int getLayoutResID() {
		return R.layout.activity_money_manage;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}
	
	@Override
	protected void initView() {
		capitalFragment = (RelativeLayout) findViewById(R.id.capitalFragment);
		projectFragment = (RelativeLayout) findViewById(R.id.projectFragment);
		outLineFragment = (RelativeLayout) findViewById(R.id.outLineFragment);
		ivSummary = (ImageView) findViewById(R.id.iv_summary);
		ivCapital = (ImageView) findViewById(R.id.iv_capital);
		ivProject = (ImageView) findViewById(R.id.iv_project);
		tvSummary = (TextView) findViewById(R.id.tv_summary);
		tvCapital = (TextView) findViewById(R.id.tv_capital);
		tvProject = (TextView) findViewById(R.id.tv_project);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// All three fragments go into rl_main in one transaction; only the overview, whose tab is
		// highlighted at start, stays shown until a tab is clicked.
		ft.add(R.id.rl_main, getFragment(OutLineFragment.class));
		// Only the overview tab's background is set here; its icon and text colours stay as the
		// layout defines them until the first tab click.
		outLineFragment.setBackgroundColor(getResources().getColor(R.color.bluedark));
		ft.add(R.id.rl_main, getFragment(CapitalFragment.class));
		ft.add(R.id.rl_main,getFragment(ProjectFragment.class));
		ft.hide(getFragment(CapitalFragment.class));
		ft.hide(getFragment(ProjectFragment.class));
		ft.commit();
	}
	
	@Override
	protected void initData() {
	}
	
	// 按类名缓存Fragment，没有时新建
	private Fragment getFragment(Class<? extends Fragment> clazz){
		Fragment f = null;
		String key=clazz.getSimpleName();
		// A new instance is made through the no-arg constructor. If newInstance throws, null is
		// stored and returned, and because a null entry counts as missing, the next call tries
		// again.
		if(fragments.get(key)==null){
			try {
				f=clazz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			fragments.put(key, f);
		}else{
			f = fragments.get(key);
		}
		return f;
	}

	@Override
	protected void initListener() {
		// The three tab rows report to the shared onClick; iv_left is wired by
		// BaseActivity.setTitle because setLeft is true.
		capitalFragment.setOnClickListener(this);
		projectFragment.setOnClickListener(this);
		outLineFragment.setOnClickListener(this);
	}
	@Override
	protected boolean setLeft() {
		return true;
	}
	@Override
	protected String setContent() {
		return "资金管理";
	}
	@Override
	protected boolean setRight() {
		return false;
	}
	public static void invoke(Activity activity){
		Intent intent = new Intent(activity,CapitalActivity.class);
		activity.startActivity(intent);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// A transaction begins on every click. For iv_left or any unlisted id it is committed with
		// no operations.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.outLineFragment:
			// Each tab case gives the chosen tab the selected drawable, a bluedark background and
			// white text, and gives the other two normal drawables, white backgrounds and
			// text_gray. For example, tapping projectFragment shows ProjectFragment, hides the
			// other two and darkens only the project row.
			ft.show(getFragment(OutLineFragment.class));
			ft.hide(getFragment(CapitalFragment.class));
			ft.hide(getFragment(ProjectFragment.class));
			ivSummary.setBackgroundResource(R.drawable.summary_selected);
			ivCapital.setBackgroundResource(R.drawable.capital_normal);
			ivProject.setBackgroundResource(R.drawable.project_normal);
			outLineFragment.setBackgroundColor(getResources().getColor(R.color.bluedark));
			projectFragment.setBackgroundColor(getResources().getColor(R.color.white));
			capitalFragment.setBackgroundColor(getResources().getColor(R.color.white));
			tvSummary.setTextColor(getResources().getColor(R.color.white));
			tvCapital.setTextColor(getResources().getColor(R.color.text_gray));
			tvProject.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case R.id.capitalFragment:
			ft.show(getFragment(CapitalFragment.class));
			ft.hide(getFragment(OutLineFragment.class));
			ft.hide(getFragment(ProjectFragment.class));
			ivSummary.setBackgroundResource(R.drawable.summary_normal);
			ivCapital.setBackgroundResource(R.drawable.capital_selected);
			ivProject.setBackgroundResource(R.drawable.project_normal);
			capitalFragment.setBackgroundColor(getResources().getColor(R.color.bluedark));
			projectFragment.setBackgroundColor(getResources().getColor(R.color.white));
			outLineFragment.setBackgroundColor(getResources().getColor(R.color.white));
			tvSummary.setTextColor(getResources().getColor(R.color.text_gray));
			tvCapital.setTextColor(getResources().getColor(R.color.white));
			tvProject.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case R.id.projectFragment:
			ft.show(getFragment(ProjectFragment.class));
			ft.hide(getFragment(OutLineFragment.class));
			ft.hide(getFragment(CapitalFragment.class));
			ivSummary.setBackgroundResource(R.drawable.summary_normal);
			ivCapital.setBackgroundResource(R.drawable.capital_normal);
			ivProject.setBackgroundResource(R.drawable.project_selected);
			capitalFragment.setBackgroundColor(getResources().getColor(R.color.white));
			projectFragment.setBackgroundColor(getResources().getColor(R.color.bluedark));
			outLineFragment.setBackgroundColor(getResources().getColor(R.color.white));
			tvSummary.setTextColor(getResources().getColor(R.color.text_gray));
			tvCapital.setTextColor(getResources().getColor(R.color.text_gray));
			tvProject.setTextColor(getResources().getColor(R.color.white));
			break;
		}
		// One commit after the switch applies each case's show and hide calls together.
		ft.commit();
	}
}
