/*
 * Alarm screen that turns the display on over the lock screen, loops the default ringtone on the
 * alarm stream and closes when its button is tapped. onCreate clears Myapplication.isClock,
 * registers two screen receivers and starts the sound. When the screen goes off, the receiver
 * disables the keyguard and starts this activity again. A partial wake lock is held from onResume
 * to onDestroy, and onDestroy also stops the player, unregisters both receivers and re-enables the
 * keyguard.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.obrolio.hxd.R;
import com.obrolio.hxd.application.Myapplication;

public class ClockDialogActivity extends Activity implements View.OnClickListener{

	private Button bt;
	/**
	 * Static, so PlaySound and every instance of this screen share one player. Each new PlaySound
	 * call releases the previous player first.
	 */
	private  static MediaPlayer mMedia;
	private PowerManager pm;
	private PowerManager.WakeLock mWakeLock;
	private Myapplication app;
	
	private KeyguardManager mKeyguardManager = null;
	private KeyguardManager.KeyguardLock mKeyguardLock =null;
	
	/**
	 * Takes no action. It is registered in onCreate and unregistered in onDestroy together with
	 * the other receiver.
	 */
	private BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals (Intent.ACTION_SCREEN_ON) )
            {
                
            }
            
        }
    };
    
	/**
	 * On a screen event, this disables the keyguard through one lazily made lock and brings this
	 * screen to the front again with startActivity.
	 */
	private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals (Intent.ACTION_SCREEN_OFF)  )
            {
            	mKeyguardManager = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
            	if (mKeyguardLock == null) // one lock, enabled again in onDestroy
            		mKeyguardLock = mKeyguardManager.newKeyguardLock("zdLock 1");
                mKeyguardLock.disableKeyguard();
                startActivity(new Intent(ClockDialogActivity.this,ClockDialogActivity.class));
            }
            if(action.equals (Intent.ACTION_SCREEN_ON))
            {
            	mKeyguardManager = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
            	if (mKeyguardLock == null) // one lock, enabled again in onDestroy
            		mKeyguardLock = mKeyguardManager.newKeyguardLock("zdLock 1");
                mKeyguardLock.disableKeyguard();
                
                startActivity(new Intent(ClockDialogActivity.this,ClockDialogActivity.class));
            }
            
        }
    };
	
    /**
     * Held from onResume until onDestroy. The null check keeps a single lock across repeated
     * onResume calls, which matches the single release.
     */
    private void acquireWakeLock() {
        if (mWakeLock == null) {
            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, "aaaa");
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        }
    }
    /**
     * The field is set to null so that a later acquireWakeLock creates a new lock instead of
     * reusing the released one.
     */
    private void releaseWakeLock() {
    	if (mWakeLock != null){
    		mWakeLock.release();
    		mWakeLock = null;
    	}
    }
	@Override
	protected void onResume() { 
		super.onResume(); 
		acquireWakeLock();
		}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
        // The button may already have released the player and set it to null, so it is stopped
        // only when still present.
        if (mMedia != null) {
            mMedia.stop();
            mMedia.release();
            mMedia = null;
        }
        // Both receivers were registered in onCreate, so they must be unregistered here.
        unregisterReceiver(mScreenOnReceiver);
        unregisterReceiver(mScreenOffReceiver);
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// These flags turn the screen on, dismiss a non-secure keyguard and keep the display on
		// while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | 
		
		WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.activity_clock_dialog);
        app = (Myapplication) getApplication();
        // Clearing isClock makes the settings screen open with the reminder off next time.
        app.isClock = false;
        System.out.println("创建了闹铃到时的界面。。。。。。");
        bt = (Button) findViewById(R.id.bt_clock);
        bt.setOnClickListener(this);
        
        IntentFilter mScreenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);    
        registerReceiver(mScreenOnReceiver,mScreenOnFilter);       
        IntentFilter mScreenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOffReceiver,mScreenOffFilter);       
        
        PlaySound(this);
        
    }
	
	  @Override
	    public void onClick(View v) {
		  if (mMedia != null) {
	            mMedia.stop();
	            mMedia.release();
	            mMedia = null;
	        }
		  finish();
	    }
	  
	
	    public static void PlaySound(Context context) {
	        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
	        if (mMedia != null) { // a screen started again by the screen on/off receiver rings anew
	            mMedia.stop();
	            mMedia.release();
	        }
	        mMedia = new MediaPlayer();//new一个音频对象  
	        // 仅在闹钟音量不为0时播放
	        try {
	            mMedia.setDataSource(context, alert);
	            final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	            // When alarm volume is 0, the player is created and given its data source but
	            // never started. It stays in mMedia, and onDestroy or the button releases it.
	            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
	                mMedia.setAudioStreamType(AudioManager.STREAM_ALARM);//设置声音类型
	                mMedia.setLooping(true);//循环播放
	                mMedia.prepare();
	                mMedia.start();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
}
