/*
 * Counts down to a moment derived from the start intent, then sends a broadcast, opens
 * ClockDialogActivity in a new task, clears app.isClock and stops itself. The moment is the parsed
 * bid start time, minus tvtime minutes, minus app.difftime seconds when that is set. A partial
 * wake lock is held from onCreate until onDestroy so the countdown keeps running while the screen
 * is off. While app.isClock stays true, onDestroy starts the service again, and
 * START_REDELIVER_INTENT has the system resend the last intent if the process is killed.
 */
package com.obrolio.hxd.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.obrolio.hxd.Activity.ClockDialogActivity;
import com.obrolio.hxd.application.Myapplication;

import java.text.SimpleDateFormat;

public class DataService extends Service {
	private TimeReceiver receiver;
	private long endtime;
	private Myapplication app;
	/**
	 * Milliseconds from now until the alarm moment; it keeps its previous value, 0 on a first
	 * start, when parsing in onStartCommand throws.
	 */
	private long futurtime=0;
	/**
	 * A copy of app.isClock taken in onCreate; onDestroy reads app.isClock itself, not this copy.
	 */
	private boolean isclock=true;
	private PowerManager.WakeLock mWakeLock;
	private PowerManager pm;
	/**
	 * Kept in a field so onDestroy can cancel the countdown that onStartCommand started.
	 */
	private CountDownTimer time;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	
	// 获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时，保持运行
		@SuppressWarnings("deprecation")
		@SuppressLint("InvalidWakeLockTag")
		private void acquireWakeLock() {
			// Acquired at most once per instance; releaseWakeLock nulls the field so a later call
			// acquires a fresh lock.
			if (null == mWakeLock) {
				pm = (PowerManager) getSystemService(POWER_SERVICE);
				mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, "aaaa");
				if (null != mWakeLock) {
					mWakeLock.acquire();
				}
			}
		}

		// 释放设备电源锁
		private void releaseWakeLock() {
			if (null != mWakeLock) {
				mWakeLock.release();
				mWakeLock = null;
			}
		}
	
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		acquireWakeLock();
		app = (Myapplication) getApplication();
		
		isclock=app.isClock;
		
		System.out.println("服务创建了：：：：：：：：：：：：：：");
		
	}

	
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		
		releaseWakeLock();
		// a stopped countdown must not ring later
		time.cancel();
		
		System.out.println("服务销毁了：：：：：：：：：：：：：：");
		// While the alarm is still on, destroying the service starts it again; switching it off
		// or ringing clears app.isClock first.
		if(app.isClock){
			System.out.println("服务重启了：：：：：：：：：：：：：");
			Intent i = new Intent(this, DataService.class); // 重启自己
			startService(i);
		}
	}

	/**
	 * 获得未来慢倒计时的时间
	 * 
	 * @param futuretimes
	 */
	private void clockdaojishi(long futuretimes) {
		// The interval is one second, but onTick does nothing; all the work happens in onFinish.
		time = new CountDownTimer(futuretimes, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// 发送广播
				System.out.println("倒计时完成了。。。。。。。。。。。");
				sendBroadcast(new Intent("OBROLIO_ELITOR_CLOCK"));
				
				// Removes the receiver that onStartCommand registered, after the broadcast for its
				// action has been sent.
				unregisterReceiver(receiver);

				
				
				
				Intent intent=new Intent(DataService.this,ClockDialogActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				
				app.isClock=false;
				stopselfs();
			}

		};
		time.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 注册广播
		receiver = new TimeReceiver();
		System.out.println("服务开启了。。。。。。。。。。");
		IntentFilter filter = new IntentFilter();

		filter.addAction("OBROLIO_ELITOR_CLOCK");

		registerReceiver(receiver, filter);
		
		String bid_start_time = intent.getStringExtra("bid_start_time");
		System.out.println("bid_start_time::::::::::::::::"+bid_start_time);
		String tvtime=intent.getStringExtra("tvtime");
		System.out.println("tvtime::::::::::::::::"+tvtime);
		String tvnumber=intent.getStringExtra("tvnumber");
		System.out.println("tvnumber::::::::::::::::"+tvnumber);
		SimpleDateFormat formator = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {	
			long startTime = formator.parse(bid_start_time).getTime();
			System.out.println("time::::::::::::::::::::::::::::::"+startTime);
			// For example, tvtime "5" gives 5*60*1000 = 300000 ms, so the alarm moment falls five
			// minutes before the bid start.
			endtime = startTime - Integer.parseInt(tvtime)*60* 1000 ;
			// difftime counts seconds; "30" moves the alarm moment a further 30*1000 = 30000 ms
			// earlier.
			if(!TextUtils.isEmpty(app.difftime)){
				endtime=endtime-Long.parseLong(app.difftime)*1000;
			}
			
			
			// Negative once the alarm moment has passed, in which case the timer finishes almost
			// at once.
			futurtime=endtime-System.currentTimeMillis();
			
			System.out.println("futurtime1:::::::::::::::::::::"+futurtime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("futurtime2:::::::::::::::::::::"+futurtime);
		//开始倒计时截标
		clockdaojishi(futurtime);
		
		return START_REDELIVER_INTENT;
	}
	
	/**
	 * 手动销毁当前Service
	 */
	public void stopselfs(){
		stopSelf();
	}

	/**
	 * 接受截标的广播，时间到截标的广播
	 * 
	 */
	class TimeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			
		}

	}
}
