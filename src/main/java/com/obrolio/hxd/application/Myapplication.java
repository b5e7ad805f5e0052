/*
 * Keeps process-wide state for the app. onCreate stores the running instance in the static
 * myApplication so other classes can reach it. The getters, setters and public fields then carry
 * the quick-bid flag and bid ID, a OneBidInfo, timer values and alarm details between screens.
 */
package com.obrolio.hxd.application;

import android.app.Application;

import com.obrolio.hxd.mobile.OneBidInfo;

public class Myapplication extends Application {

	// the other version's process-wide state: the application, and whether the chat SDK is up
	public static Myapplication myApplication;
	public static boolean isKFSDK;
	
	// 是否秒投一个标
	private boolean isMiaotouOnebidInfo = false;
	private String MiaoTouoneBidInfoID;
	
	
	private OneBidInfo isChangeOnebidInfo100;

	public OneBidInfo getIsChangeOnebidInfo100() {
		return isChangeOnebidInfo100;
	}

	public void setIsChangeOnebidInfo100(OneBidInfo isChangeOnebidInfo100) {
		this.isChangeOnebidInfo100 = isChangeOnebidInfo100;
	}

	public boolean isMiaotouOnebidInfo() {
		return isMiaotouOnebidInfo;
	}

	public void setMiaotouOnebidInfo(boolean isMiaotouOnebidInfo) {
		this.isMiaotouOnebidInfo = isMiaotouOnebidInfo;
	}
	
	
	public String getMiaoTouoneBidInfoID() {
		return MiaoTouoneBidInfoID;
	}

	public void setMiaoTouoneBidInfoID(String miaoTouoneBidInfoID) {
		MiaoTouoneBidInfoID = miaoTouoneBidInfoID;
	}

	//投标详情表时
	public boolean ismiaotou;   
	public String miaotouBiaoID;
	//记时时间
	public boolean isTimerStart;
	public String difftime;
	//用于比较闹钟的时间
	public String clockTime;
	//闹钟提醒的标
	public String clockBidname;
	public String clockBidStartTime;
	
	public boolean isClock = false;
	
	/**
	 * Runs when the application process starts, before any activity. After it, myApplication is
	 * non-null and getMiaoTouoneBidInfoID returns "" rather than null.
	 */
	public void onCreate() {
		super.onCreate();
		myApplication = this;
		setMiaotouOnebidInfo(false);
		setMiaoTouoneBidInfoID("");
		setIsChangeOnebidInfo100(null);
	}

}
