/*
 * Hosts two tabs, one running FinanceActivity and one running ChartsActivity, and switches between
 * them with two image buttons. Each button selects its tab by tag and swaps both images, so
 * exactly one shows its pressed drawable. onCreate must run initView before setupIntent, because
 * setupIntent sets images on the two views that initView looks up. The click handlers read
 * mTabHost only when tapped, after setupIntent has assigned it.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import com.obrolio.hxd.R;

/**
 * 标的页面
 */
@SuppressWarnings("deprecation")
public class DataActivity extends TabActivity implements View.OnClickListener {
	private ImageView ivFinance;
	private ImageView ivCharts;
	private Intent finance;
	private Intent charts;
	private TabHost mTabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_data);
		initView();
		setupIntent();
	}

	private void initView() {
		ivFinance = (ImageView) findViewById(R.id.iv_finance);
		findViewById(R.id.iv_back_details2).setOnClickListener(this);
		ivFinance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag must match the one passed to buildTabSpec in setupIntent: A_TAB for
				// finance and B_TAB for charts.
				mTabHost.setCurrentTabByTag("A_TAB");
				ivFinance.setImageResource(R.drawable.pc_btn_datamanager_p);
				ivCharts.setImageResource(R.drawable.pc_btn_chart);
			}
		});
		ivCharts = (ImageView) findViewById(R.id.iv_charts);
		ivCharts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTabHost.setCurrentTabByTag("B_TAB");
				ivCharts.setImageResource(R.drawable.pc_btn_chart_p);
				ivFinance.setImageResource(R.drawable.pc_btn_datamanager);
			}
		});
	}
	
	private TabHost.TabSpec buildTabSpec(String tag,int resLabel,int resIcon,final Intent content){
		// Both tabs get the same label and icon; the two ImageViews are what show which tab is
		// current.
		return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
	}

	private void setupIntent() {
		finance = new Intent(this, FinanceActivity.class);
		charts = new Intent(this, ChartsActivity.class);
     	mTabHost = getTabHost();
         mTabHost.addTab(buildTabSpec("A_TAB",R.string.app_name,R.drawable.loan_detial_icon,finance));
         mTabHost.addTab(buildTabSpec("B_TAB",R.string.app_name,R.drawable.loan_detial_icon, charts));
         // Opens on the finance tab and sets the images the same way a tap on ivFinance would.
         this.mTabHost.setCurrentTabByTag("A_TAB");
         ivFinance.setImageResource(R.drawable.pc_btn_datamanager_p);
		 ivCharts.setImageResource(R.drawable.pc_btn_chart);
	}

	public static void invoke(Activity activity) {
		Intent i = new Intent(activity, DataActivity.class);
		activity.startActivity(i);
	}

	@Override
	public void onClick(View v) {
		// Only the back view routes here; the two tab buttons have their own listeners.
		switch (v.getId()) {
		case R.id.iv_back_details2:
			finish();
			break;
		}
	}

}
