/*
 * Keeps two SharedPreferences stores behind a lazily created singleton. The default preferences
 * (mShare) hold the boolean flag, the clock values, the Sina token fields and the session token. A
 * per-user file named after Contens.usename (sp) holds only the lock string. sp stays null until
 * initSP runs, so initSP must be called after Contens.usename is set and before setLock. getLock
 * returns a placeholder text instead when sp is null.
 */
package com.obrolio.hxd.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obrolio.hxd.Contens;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class PreManager {
	private static PreManager preManager;
	private Context context;
	private SharedPreferences sp;
	private SharedPreferences mShare ;	
	/**
	 * Only the default preferences are opened here; sp remains null until initSP.
	 */
	private PreManager(Context context){
		mShare=PreferenceManager.getDefaultSharedPreferences(context);
		System.out.println("premanager中的用户名：：：：" + Contens.usename);
		this.context = context;
	}
	public void initSP(){
		// The file is named after Contens.usename at call time, so calling again after it changes
		// switches sp to that user's file.
		sp = context.getSharedPreferences(Contens.usename, Context.MODE_PRIVATE);
	}
	
	/**
	 * Only the first call's context is kept; contexts passed to later calls are ignored.
	 */
	public static synchronized PreManager instance(Context context){
		if(preManager == null){
			preManager = new PreManager(context);
		}
		return preManager;
	}
	
	/**
	 * 设置是否已经会递
	 * @param isHuide
	 */
	public void setIsHuide(boolean isHuide){
		// commit writes synchronously, and its boolean result is not checked here or in the other
		// setters.
		mShare.edit().putBoolean("is_huide", isHuide).commit();
	}
	/**
	 * 获取是否已经回递
	 */
	public boolean getIsHuide(){
		return mShare.getBoolean("is_huide", false);
	}
	/**
	 * 设置回递的时间
	 * @param clockTime
	 */
	public void setClockTime(int clockTime){
		mShare.edit().putInt("clock_time", clockTime).commit();
	}
	/**
	 * 获取回递的时间
	 */
	public int getClockTime(){
		// Returns 0 when never set, as getClockNumber does too.
		return mShare.getInt("clock_time", 0);
	}
	
	/**
	 * 当前标的还有多少标未完成
	 * @param clockNumber
	 */
	public void setClockNumber(int clockNumber){
		mShare.edit().putInt("clock_number", clockNumber).commit();
	}
	/**
	 * 获取当前标还有多少标未完成
	 */
	public int getClockNumber(){
		return mShare.getInt("clock_number", 0);
	}
	

	/**
	 * 设置用户上次登录的用户名
	 * @param lock
	 */
	public void setLock(String lock){
		sp.edit().putString("lock", lock).commit();
	}
	/**
	 * 获取上次登录用户名
	 * @return
	 */
	public String getLock(){
		String lock = "";
		// Without initSP, the returned value is a fixed placeholder message, not an empty string.
		if(sp!= null){
			lock = sp.getString("lock", "");
		}else{
			System.out.println("sp为null：：：：：：：：：：：：：");			
			lock = "sp为null：：：：：：：：：：：：：";
		}
		return lock;
	}
	
	/**
	 * 通过Sp保存Sina的TOKEN信息
	 * @param mAccessToken
	 */
	public void setSinaToken(Oauth2AccessToken mAccessToken){
		// The uid, token and expiry go under three keys that getSinaToken reads back.
		mShare.edit().putString("sina_uid", mAccessToken.getUid()).commit();
		mShare.edit().putString("sina_token", mAccessToken.getToken()).commit();
		mShare.edit().putLong("sina_time", mAccessToken.getExpiresTime()).commit();
	}
	
	public Oauth2AccessToken getSinaToken(){
		// With nothing saved, the token has an empty uid and token and an expiry of 0.
		Oauth2AccessToken mAccessToken = new Oauth2AccessToken();
		mAccessToken.setUid(mShare.getString("sina_uid", ""));
		mAccessToken.setToken(mShare.getString("sina_token", ""));
		mAccessToken.setExpiresTime(mShare.getLong("sina_time", 0));
		return mAccessToken;
	}
	
	
	
	/**
	 * 保存用户Token
	 * @param token
	 */
	public void setToken(String token){
		mShare.edit().putString("token", token).commit();
	}
	public String getToken(){
		// Defaults to null, unlike getLock, which defaults to an empty string.
		return mShare.getString("token", null);
	}
}
