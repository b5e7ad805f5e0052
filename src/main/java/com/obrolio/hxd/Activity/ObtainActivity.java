package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolio.hxd.R;

public class ObtainActivity extends BaseActivity {

	private ImageView iv_first_log,iv_friend,iv_sina,iv_qq,iv_qqkj,iv_weixin,iv_weixinpyq;
	private TextView tv_friend;
	/**
	 * invoke stores this array before starting the screen, and initData reads it. Starting the
	 * screen any other way leaves the value from an earlier call, or null (the screen then closes).
	 */
	private static int[] typeCounts;
	/**
	 * counts must hold at least 8 entries. Indexes 0 and 2–6 switch icons when positive, and index 7
	 * is a count.
	 */
	public static void invoke(Activity activity, int[] counts) {
		typeCounts=counts;
		Intent intent = new Intent(activity, ObtainActivity.class);
		activity.startActivity(intent);
	}
	
	public void iv_first_logState(){
		iv_first_log.setBackgroundResource(R.drawable.obtained_first_log);
	}
	
	public void iv_sinaState(){
		iv_sina.setBackgroundResource(R.drawable.obtained_sina);
	}
	
	public void iv_qqState(){
		iv_qq.setBackgroundResource(R.drawable.obtained_qq);
	}
	
	public void iv_qqkjState(){
		iv_qqkj.setBackgroundResource(R.drawable.obtained_qqkj);
	}
	
	public void iv_weixinpyqState(){
		iv_weixinpyq.setBackgroundResource(R.drawable.obtained_weixinpyq);
	}
	
	public void iv_weixinState(){
		iv_weixin.setBackgroundResource(R.drawable.obtained_weixin);
	}
	
	@Override
	protected String setBackContent() {
		return "返回";
	}

	@Override
	int getLayoutResID() {
		return R.layout.obtain_activity;
	}

	@Override
	boolean isShowLockSetupActivity() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_base_back:
			finish();
			break;	
		default:
			break;
		}
		
	}

	@Override
	protected String setContent() {
		return "获得秒投特权";
	}

	@Override
	protected boolean setRight() {

		return false;
	}

	@Override
	protected void initView(){

		tv_friend = (TextView) findViewById(R.id.tv_friend);
		iv_first_log = (ImageView) findViewById(R.id.iv_first_log);
		iv_friend = (ImageView) findViewById(R.id.iv_friend);
		iv_sina=(ImageView)findViewById(R.id.iv_sina);
		iv_qq=(ImageView)findViewById(R.id.iv_qq);
		iv_qqkj=(ImageView)findViewById(R.id.iv_qqkj);
		iv_weixin=(ImageView)findViewById(R.id.iv_weixin);
		iv_weixinpyq=(ImageView)findViewById(R.id.iv_weixinpyq);
	}
	
	@Override
	protected void initData() {
		super.initData();
		if (typeCounts == null) { // recreated after the process died: nothing was handed over
			finish();
			return;
		}
		int sum=0;
		// Each positive entry switches the matching icon's background; zero or negative leaves the
		// layout default.
		if(typeCounts[0]>0){
			iv_sinaState();
		}
		sum=typeCounts[1];
		if(typeCounts[2]>0){
			iv_qqState();
		}
		if(typeCounts[3]>0){
			iv_qqkjState();
		}
		if(typeCounts[4]>0){
			iv_weixinpyqState();
		}
		if(typeCounts[5]>0){
			iv_weixinState();
		}
		if(typeCounts[6]>0){
			iv_first_logState();
		}
		// Index 7 is shown as a count, e.g. 3 gives "已获取3次". Any positive count also changes the
		// friend icon.
		tv_friend.setText("已获取"+typeCounts[7]+"次");
		if(typeCounts[7]>0){
			iv_friend.setBackgroundResource(R.drawable.obtained_friend);
		}
	}

	
}
