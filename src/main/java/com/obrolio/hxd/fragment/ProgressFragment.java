/*
 * Shows one bid as a progress ring whose colors and labels follow an integer state that subclasses
 * assign, and handles taps and long presses on it. onActivityCreated calls the abstract hooks in a
 * fixed order and starts a server-corrected countdown when state is 100. A long press checks
 * balance and verification, asks the server for the remaining 秒投 count, then marks this bid in the
 * shared Myapplication (miaotouBiaoID) and opens a password dialog whose server check commits the
 * choice. A tap on the marked bid in state 8 or 81 posts an invest request using setMoney and the
 * password kept in Contens.mobilePwd. Timer-thread work reaches the UI through handler message
 * codes.
 */
package com.obrolio.hxd.fragment;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.hxd.Activity.ToubiaoActivity;
import com.obrolio.hxd.Contens;
import com.obrolio.hxd.HomeActivity;
import com.obrolio.hxd.R;
import com.obrolio.hxd.application.Myapplication;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.DiffTimeInfo;
import com.obrolio.hxd.mobile.MiaoTouCount;
import com.obrolio.hxd.mobile.OneBidInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.ToubiaoInfo;
import com.obrolio.hxd.mobile.UserSetpwdInfo;
import com.obrolio.hxd.request.ConfirmPswRequest;
import com.obrolio.hxd.request.DiffTimeRequest;
import com.obrolio.hxd.request.MiaoTouCountRequest;
import com.obrolio.hxd.request.ToubiaoRequest;
import com.obrolio.hxd.utils.Utils;
import com.obrolio.hxd.view.AbCircleProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ProgressFragment extends Fragment{
	/**
	 * Copied from oneBidInfo.data.bid_id in onCreateView and compared with app.miaotouBiaoID to
	 * tell whether this page holds the bid marked for 秒投. equals(null) is false, so while nothing
	 * is marked every comparison reports "not marked".
	 */
	protected String oneBidInfoID;
	protected TextView stepText,altogetherText;
	protected boolean isMiaoTouEnd=false;
	/**
	 * Stays -1 until setState assigns it; the click handler ignores every tap while it is -1.
	 */
	protected  int state=-1;
	protected OneBidInfo oneBidInfo;
	protected AbCircleProgressBar circleProgressBar;
	/**
	 * The countdown started by daoJiShi. It is cancelled and cleared in onDestroyView and from the
	 * timer task itself once sumTime reaches zero or below.
	 */
	private Timer timer;
	private SharedPreferences sp;
	/**
	 * Seconds left until bid_effect_real_ts. It is decremented once a second on the timer thread
	 * and read on the main thread when message 12 arrives.
	 */
	private long sumTime;
	
	private SharedPreferences.Editor edit;
	/**
	 * Set true once the password dialog's server check succeeds, and back to false when the
	 * success dialog after investing is dismissed.
	 */
	public boolean isMiaoTou;
	protected Myapplication app;
	protected RelativeLayout rl_layout;
	private Dialog dialog ;
	/**
	 * Free-text password field, looked up in every dialog; it is hidden when the 8-cell view is
	 * used instead.
	 */
	private EditText dialog2_et;// 设置秒投密码
	public ProgressFragment() {
		super();
	}
	/**
	 * onCreateView reads oneBidInfo.data.bid_id, so a bid must be supplied through this
	 * constructor before the view is created.
	 */
	public ProgressFragment(OneBidInfo oneBidInfo) {
		this.oneBidInfo=oneBidInfo;
		
	}
	
	public OneBidInfo getOneBidInfo(){
		return oneBidInfo;
	}

	/**
	 * Cancelling here stops the countdown from posting updates for a view that no longer exists.
	 * Clearing the field lets a later daoJiShi start a fresh timer.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(timer!=null){
			timer.cancel();
		timer=null;
		}
		
		
		System.out.println("fragments.distoryView:::::::::::::::::");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("fragments.distory:::::::::::::::::");
	}
	@Override
	public void onStart() {
		System.out.println("fragments::::;onstart");
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
		
		System.out.println("fragments::::;onresume");
	}
	/**
	 * Tap feedback: sets one center color now and posts the same or a related code 500 ms later,
	 * so the handler can set a second color. States 8 and 81 pick colors by whether this bid is
	 * the marked one. States 4 and 100 share message 4, and 7, 10 and 15 share message 15. Other
	 * states change nothing.
	 */
	public void changeColor(int state){
		if (state==8&&!oneBidInfoID.equals(app.miaotouBiaoID)){
			circleProgressBar.setCentralityColor(0xFF36A928);
			handler.sendEmptyMessageDelayed(8, 500);
		}else if(state==81&&!oneBidInfoID.equals(app.miaotouBiaoID)){
			System.out.println("sdsdsdsdsdsdsdsdsdsdsdsdsdsdsdsd");
			circleProgressBar.setCentralityColor(0xFF109AD4);
			handler.sendEmptyMessageDelayed(81, 500);
		}
		
		else if((state==8||state==81)&&oneBidInfoID.equals(app.miaotouBiaoID)){
			circleProgressBar.setCentralityColor(0x0FFE8A8E);
			handler.sendEmptyMessageDelayed(8, 500);
		}else if (state==4||state==100){
			circleProgressBar.setCentralityColor(0xFF848484);
			handler.sendEmptyMessageDelayed(4, 500);
		}else if((state==15)|(state==10)|(state==7)){
			circleProgressBar.setCentralityColor(0xFF9F9F9F);
			handler.sendEmptyMessageDelayed(15, 500);
		} 
	}
	
	
	
	/**
	 * Looks for a running process with this app's package name at foreground importance. A null
	 * process list gives false. getActivity() must be non-null when this is called.
	 */
	public boolean isAppOnForeground() {
		 ActivityManager activityManager = (ActivityManager) getActivity()
		  .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		 String packageName = getActivity().getApplicationContext().getPackageName();
		
		 List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
		  .getRunningAppProcesses();
		 if (appProcesses == null)
		  return false;
		 for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		  if (appProcess.processName.equals(packageName)
		    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		   return true;
		  } 
		 }
		 return false;
		}
	
	/**
	 * Bound to the looper of the thread that constructs the fragment. Codes 8, 81, 4 and 15 finish
	 * the changeColor flashes; 10, 11 and 12 come from the countdown task.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			if (msg.what==8&&!oneBidInfoID.equals(app.miaotouBiaoID)){
				circleProgressBar.setCentralityColor(0xFF41C331);
			}else if (msg.what==81&&!oneBidInfoID.equals(app.miaotouBiaoID)){
				circleProgressBar.setCentralityColor(0xFF02B4FE);
		} else if((msg.what==8||state==81)&&oneBidInfoID.equals(app.miaotouBiaoID)){
			circleProgressBar.setCentralityColor(0xFFFFB506);
		} else if(msg.what==4){
			circleProgressBar.setCentralityColor(0xFFDCDCDC);
		}else if(msg.what==15){
			circleProgressBar.setCentralityColor(0xFF848484);
			
		}else if (msg.what==12){
			// Sent on every tick while 0 < sumTime < 180, so the label counts down the last three
			// minutes.
			altogetherText.setText("倒计时："+sumTime+"秒");
		}else if(msg.what==11){//提醒设置交易密码
			// Sent once, when the countdown hits exactly 180 for the marked bid. Both branches
			// open the dialog with applyColor false, leaving the ring as it is. Only the
			// background case also posts a system notification.
			if(isAppOnForeground()){
				
				showDialog(0,false);
			}else{
				
				showDialog(0,false);
				PlaySound(getActivity());
			}
			
		}else if (msg.what==10){
			// Sent when sumTime reaches 0. state becomes 8, so later taps take the invest paths.
			// The ring color depends on whether this bid is marked and its password was confirmed
			// (app.ismiaotou).
			if(oneBidInfoID.equals(app.miaotouBiaoID)&&app.ismiaotou){
				setRingColor(0xFFFFB506);
				state=8;
				altogetherText.setText("您已投："+oneBidInfo.data.investedMoney);
			}else {
				setRingColor(0xFF41C331);
				
				state=8;
				altogetherText.setText("您已投："+oneBidInfo.data.investedMoney);
			}
		}
		}
	};
	
	
	
	/**
	 * Paints the center, the border and all four arc segments with the same color.
	 */
	private void setRingColor(int color) {
		circleProgressBar.setCentralityColor(color);
		circleProgressBar.setPathBorderColor(color);
		circleProgressBar.setArcColors(new int[] { color, color,
				color, color });
	}
	/**
	 * 弹出系统通知
	 * @param context
	 * @return 返回通知id, 用于取消此通知
	 */
	public static int PlaySound(Context context) {
		NotificationManager nmg = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 and flags 0. Tapping the notification opens HomeActivity in a new or
		// reset task.
		PendingIntent pd = PendingIntent.getActivity(context, 0,
				intent, 0);
		Notification nt = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker("秒投倒计时3分钟，请设置交易密码！")
				.setDefaults(Notification.DEFAULT_SOUND)//默认声音类型
				.setContentTitle("北辰财富").setContentText("秒投倒计时3分钟，请设置交易密码！")
				.setContentIntent(pd).build();
		
		// The id comes from a time-seeded Random in [0, Integer.MAX_VALUE). Calls therefore
		// usually post separate notifications rather than replacing an earlier one with the same
		// id.
		Random r = new Random(System.currentTimeMillis());
		int soundID = r.nextInt(Integer.MAX_VALUE);
		nmg.notify(soundID, nt);
		return soundID;
	}

	

	/**
	 * Hidden input behind the 8-cell view. initView assigns it only when hasMobilePassword is not
	 * "0", which is also the only case in which the confirm handler reads it.
	 */
	private EditText gridPasswordEt;
	/**
	 * Wires the 8-cell password view. The real input is et, and iv1–iv8 are dots that mirror how
	 * many characters it holds. Both containers are disabled and not clickable. The caller reads
	 * the password from the returned field.
	 */
	private EditText initView(View view){//方格式view
		final EditText et=  (EditText) view.findViewById(R.id.et_miaotou);//全局输入框
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		 ImageView iv1=(ImageView) view.findViewById(R.id.iv1);
		 ImageView iv2=(ImageView) view.findViewById(R.id.iv2);
		 ImageView iv3=(ImageView) view.findViewById(R.id.iv3);
		 ImageView iv4=(ImageView) view.findViewById(R.id.iv4);
		 ImageView iv5=(ImageView) view.findViewById(R.id.iv5);
		 ImageView iv6=(ImageView) view.findViewById(R.id.iv6);
		 ImageView iv7=(ImageView) view.findViewById(R.id.iv7);
		 ImageView iv8=(ImageView) view.findViewById(R.id.iv8);
		 
		 final LinearLayout ll_fangkuai=(LinearLayout) view.findViewById(
                 R
                         .id.ll_fangkuai_container2);//密码方块布局
		ll_fangkuai.setEnabled(false);
		ll_fangkuai.setClickable(false);
		final LinearLayout ll_yuanquan=(LinearLayout) view.findViewById(
		                 R
		                         .id.ll_yuanquan_container2);
		ll_yuanquan.setEnabled(false);
		ll_yuanquan.setClickable(false);
		 // One-shot local timer, separate from the countdown field. It asks the input method to
		 // show the keyboard for et 998 ms after the view is built.
		 Timer timer=new Timer();
		 timer.schedule(new TimerTask() {
			 
		public void run() {
		InputMethodManager inputManager =  
		     (InputMethodManager)et.getContext(). 
		     getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputManager.showSoftInput(et, 0); 
		}
		}, 998);
		et.addTextChangedListener(new TextWatcher() {
	
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		temp=s;
		}
	
		public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
	
		}
		private CharSequence temp;
	
		// For a length n from 0 to 8, shows dots iv1..ivn and hides the rest. A length of 0 also
		// hides the dot container. For example, typing "123" shows iv1–iv3. A length above 8
		// matches no branch, so the dots stay as they were.
		public void afterTextChanged(Editable s) {
		if(et.getText().length()==0){
		    ll_yuanquan.setVisibility(View.INVISIBLE);
	            iv1.setVisibility(View.INVISIBLE);
	            iv2.setVisibility(View.INVISIBLE);
	            iv3.setVisibility(View.INVISIBLE);
	            iv4.setVisibility(View.INVISIBLE);
	            iv5.setVisibility(View.INVISIBLE);
	            iv6.setVisibility(View.INVISIBLE);
	            iv7.setVisibility(View.INVISIBLE);
	            iv8.setVisibility(View.INVISIBLE);
	        }else if(et.getText().length()==1){
	            System.out.println("length===============1");
	            ll_yuanquan.setVisibility(View.VISIBLE);
	            iv1.setVisibility(View.VISIBLE);
	            iv2.setVisibility(View.INVISIBLE);
	            iv3.setVisibility(View.INVISIBLE);
	            iv4.setVisibility(View.INVISIBLE);
	            iv5.setVisibility(View.INVISIBLE);
	            iv6.setVisibility(View.INVISIBLE);
	            iv7.setVisibility(View.INVISIBLE);
	            iv8.setVisibility(View.INVISIBLE);
	        }else if(et.getText().length()==2){
	            ll_yuanquan.setVisibility(View.VISIBLE);
	            iv1.setVisibility(View.VISIBLE);
	            iv2.setVisibility(View.VISIBLE);
	            iv3.setVisibility(View.INVISIBLE);
	            iv4.setVisibility(View.INVISIBLE);
	            iv5.setVisibility(View.INVISIBLE);
	            iv6.setVisibility(View.INVISIBLE);
	            iv7.setVisibility(View.INVISIBLE);
	            iv8.setVisibility(View.INVISIBLE);
	        }else if(et.getText().length()==3){
	            ll_yuanquan.setVisibility(View.VISIBLE);
	            iv1.setVisibility(View.VISIBLE);
	            iv2.setVisibility(View.VISIBLE);
	            iv3.setVisibility(View.VISIBLE);
	            iv4.setVisibility(View.INVISIBLE);
	            iv5.setVisibility(View.INVISIBLE);
	            iv6.setVisibility(View.INVISIBLE);
	            iv7.setVisibility(View.INVISIBLE);
	            iv8.setVisibility(View.INVISIBLE);
	        }else if(et.getText().length()==4){
	            ll_yuanquan.setVisibility(View.VISIBLE);
	            iv1.setVisibility(View.VISIBLE);
	            iv2.setVisibility(View.VISIBLE);
	            iv3.setVisibility(View.VISIBLE);
	            iv4.setVisibility(View.VISIBLE);
	            iv5.setVisibility(View.INVISIBLE);
	            iv6.setVisibility(View.INVISIBLE);
	            iv7.setVisibility(View.INVISIBLE);
	            iv8.setVisibility(View.INVISIBLE);
	        }else if(et.getText().length()==5){
	            ll_yuanquan.setVisibility(View.VISIBLE);
	            iv1.setVisibility(View.VISIBLE);
	            iv2.setVisibility(View.VISIBLE);
	            iv3.setVisibility(View.VISIBLE);
	            iv4.setVisibility(View.VISIBLE);
	            iv5.setVisibility(View.VISIBLE);
	            iv6.setVisibility(View.INVISIBLE);
	            iv7.setVisibility(View.INVISIBLE);
	            iv8.setVisibility(View.INVISIBLE);
	        }else if(et.getText().length()==6){
	            ll_yuanquan.setVisibility(View.VISIBLE);
	            iv1.setVisibility(View.VISIBLE);
	            iv2.setVisibility(View.VISIBLE);
	            iv3.setVisibility(View.VISIBLE);
	            iv4.setVisibility(View.VISIBLE);
	            iv5.setVisibility(View.VISIBLE);
	            iv6.setVisibility(View.VISIBLE);
	            iv7.setVisibility(View.INVISIBLE);
	            iv8.setVisibility(View.INVISIBLE);
	        }else if(et.getText().length()==7){
	            ll_yuanquan.setVisibility(View.VISIBLE);
	            iv1.setVisibility(View.VISIBLE);
	            iv2.setVisibility(View.VISIBLE);
	            iv3.setVisibility(View.VISIBLE);
	            iv4.setVisibility(View.VISIBLE);
	            iv5.setVisibility(View.VISIBLE);
	            iv6.setVisibility(View.VISIBLE);
	            iv7.setVisibility(View.VISIBLE);
	            iv8.setVisibility(View.INVISIBLE);
	        }else if(et.getText().length()==8){
	            System.out.println("888888888888888888888");
	            ll_yuanquan.setVisibility(View.VISIBLE);
	            iv1.setVisibility(View.VISIBLE);
	            iv2.setVisibility(View.VISIBLE);
	            iv3.setVisibility(View.VISIBLE);
	            iv4.setVisibility(View.VISIBLE);
	            iv5.setVisibility(View.VISIBLE);
	            iv6.setVisibility(View.VISIBLE);
	            iv7.setVisibility(View.VISIBLE);
	            iv8.setVisibility(View.VISIBLE);
	        }
		}
		});
		return et;
	}
	
	
	
	
	/**
	 * Asks for the trade password to confirm 秒投 for this bid. hasMobilePassword "0" uses a
	 * free-text field capped at 16 characters. Any other value hides that field and uses the
	 * 8-cell view. color is applied to the ring only when applyColor is true.
	 */
	private void showDialog(final int color,final boolean applyColor) {//设置交易密码
		dialog = new Dialog(getActivity(),
				R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(getActivity(), R.layout.dialog_miaotou_password, null);
		View include = view.findViewById(R.id.secondactivity_dialog2_include);
		// "0" selects the free-text field. Any other value hides it and builds the grid view
		// through initView.
		if(Contens.hasMobilePassword.equals("0")){
		        include.setVisibility(View.GONE);
		        dialog2_et = (EditText) view.findViewById(R.id.dialog2_et);
		        TextView dialog2_tv_name = (TextView) view.findViewById(R.id.dialog2_tv_name);
		        dialog2_tv_name.setText("请输入交易密码");
		        dialog2_et.setHint("交易密码为8~16位字符和数字");
		        dialog2_et.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD|EditorInfo.TYPE_CLASS_TEXT);
		        dialog2_et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)} );//限制密码长度为16
		    }else{
		        dialog2_et = (EditText) view.findViewById(R.id.dialog2_et);
		        dialog2_et.setVisibility(View.GONE);
		        gridPasswordEt = initView(include);//初始化方格式的view
		    }
		
		
		// Dismissing closes the dialog. Only in state 100 does it also roll back the marking that
		// setMiaotou applied before the password was asked for.
		TextView dialog2_tv_cancle = (TextView) view.findViewById(R.id.dialog2_tv_cancle);
		dialog2_tv_cancle.setOnClickListener(new View.OnClickListener() {
			
			

			public void onClick(View v) {
				dialog.dismiss();
				// Cancelling before the bid opens (state 100) undoes the 秒投 label, the choice and
				// the pending flag.
				if (state==100){
					stepText.setText("立即出借");
					app.miaotouBiaoID=null;
					Contens.isPrepareMiaotou=false;
				}

			}
		});
		TextView dialog2_tv_confirm = (TextView) view.findViewById(R.id.dialog2_tv_confirm);
		dialog2_tv_confirm.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			    // The password is read from the same field that the hasMobilePassword check chose
			    // when the dialog was built.
			    String psw;
			    if(Contens.hasMobilePassword.equals("0")){
			        psw =dialog2_et.getText().toString();//交易密码
			    }else{
			        psw =gridPasswordEt.getText().toString();//交易密码
			    }
			    
				// Fewer than 8 characters never reaches the server. The field is cleared and a
				// hint tells the user the required length.
				if(TextUtils.isEmpty(psw)||psw.length()<8){
					dialog2_et.setText("");
					 if(Contens.hasMobilePassword.equals("0")){
						 dialog2_et.setHint("密码不正确，请重新输入8~16位的字符和数字密码");
					 }else{
						 dialog2_et.setHint("密码不正确，请重新输入8位数字密码");
					 }
				
				}else{
				final String password = psw ;//交易密码
			    // Sends the token and password for a server check. The outcome arrives in
			    // onSuccess, or in onSuccessFalse when the response is rejected.
			    HttpManager.getInstance(getActivity(),true).post(new ConfirmPswRequest(getActivity(), PreManager.instance(getActivity()).getToken(), psw), new HttpManager.OnHttpListener() {
			    	public void onSuccess(Result response) {
			                    UserSetpwdInfo usi = (UserSetpwdInfo) response;
			                    // Both ok and data must be true to commit. The bid is recorded in
			                    // the app object (field and setters) and in the Contens flags. The
			                    // password is kept in Contens.mobilePwd for miaoTouBiao to send
			                    // when investing.
			                    if(usi.ok&&usi.data){
			                    	dialog.dismiss();
			                    	isMiaoTou=true;
			                    	System.out.println("isMiaoTou::fragment"+isMiaoTou);
			                    	app.miaotouBiaoID=oneBidInfoID;
			                    	app.ismiaotou=true;
			                    	System.out.println("Contens.miaotouBiaoID::"+Contens.miaotouBiaoID);
			                    	Contens.isMiaoToubiao=true;
			                    	Contens.isPrepareMiaotou=false;
			                    	app=(Myapplication) getActivity().getApplication();
			                    	app.setMiaoTouoneBidInfoID(oneBidInfoID);
			                    	System.out.println("fragmengt中的标id:::::"+oneBidInfoID);
			                    	app.setMiaotouOnebidInfo(true);
			                    	Contens.mobilePwd=password;
			                    	stepText.setText("秒投");
			                    	// The dialog opened from message 11 passes false here, so the
			                    	// ring keeps its current colors.
			                    	if (applyColor){
			                    		setRingColor(color);
			                    	}
			                    	// The toast shows the amount setMoney gives at this moment;
			                    	// the amount actually invested is computed again when the bid
			                    	// is tapped.
			                    	Utils.showToast(getActivity(), "秒投设置成功 ,秒投金额为："+setMoney()+"元");
			                    }else{
			                    	// A rejected password clears whichever fields were created.
			                    	// The free-text mode shows a hint, while the grid mode shows a
			                    	// toast.
			                    	if (gridPasswordEt!=null){
			                    		gridPasswordEt.setText("");
			                    	}
			                    	if (dialog2_et!=null){
			                    		dialog2_et.setText("");
			                    	}
			                    	if(Contens.hasMobilePassword.equals("0")){
										 dialog2_et.setHint("密码不正确，请重新输入8~16位的字符和数字");
									 }else{
										 Utils.showToast(getActivity(), "密码不正确，请重新输入");
									 }
			                    }
			                }
					@Override
					public void onHttpStart() {
						
					}

					@Override
					public void onFailure(Throwable error, int errorNo,
							String strMsg) {
						System.out.println("aaaaaaaaaaaaaaaaaaaaaa");
						
					}
					@Override
					public void onSuccessFalse() {
						System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
						// The fields are cleared only when both exist, which is the grid case,
						// because dialog2_et is looked up in every dialog.
						if(gridPasswordEt!=null&&dialog2_et!=null){
						gridPasswordEt.setText("");
						
						dialog2_et.setText("");
						}
						if(Contens.hasMobilePassword.equals("0")){
							 dialog2_et.setHint("密码不正确，请重新输入8~16位的字符和数字");
						 }else{
							 Utils.showToast(getActivity(), "密码不正确，请重新输入");
						 }
						
					}
			    });
				}
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(true);
		
		dialog.show();
	}

	/**
	 * These four hooks run from onActivityCreated in the order setState,
	 * setCircleProgressBarColor, initFragmentData, setCircleProgress.
	 */
	public abstract void setCircleProgress();

	public abstract void initFragmentData();

	public abstract void setCircleProgressBarColor();

	public abstract void setState();
	
	
	/**
	 * Default arc colors, restored when the marking is cancelled in state 81.
	 */
	protected int[] arcColors = new int[]{0xFF02B4FE, 0xFF02B4FE, 0xFF02B4FE, 0xFF02B4FE};
	/**
	 * Runs after onCreateView, so the views and oneBidInfoID already exist. setState comes first
	 * so the later hooks and the state 100 check see the real state. app is assigned before any
	 * hook that might use it.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setState();
		app=(Myapplication) getActivity().getApplication();
		setCircleProgressBarColor();
		initFragmentData();
		setCircleProgress();
		if(state==100){
			daoJiShi();
		}

	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	  // Per-user preferences named by Contens.usename; setMoney reads the saved 秒投 amount from
	  // them.
	  sp = getActivity().getSharedPreferences(Contens.usename, getActivity().MODE_PRIVATE);
	  edit = sp.edit();
		View inflate=View.inflate(getActivity(), R.layout.fragment_ring, null);
		rl_layout = (RelativeLayout) inflate.findViewById(R.id.firstactivity_fragment_rl);
		stepText = (TextView) inflate.findViewById(R.id.tv_firstactivity_fragment2);
		altogetherText = (TextView) inflate.findViewById(R.id.tv_firstactivity_fragment3);
		circleProgressBar = (AbCircleProgressBar) inflate.findViewById(R.id.mCircleProgressBar);
		oneBidInfoID = oneBidInfo.data.bid_id;
		// The ring's scale runs from 0 to 100.
		circleProgressBar.setMax(100);
		
		rl_layout.setOnLongClickListener(new View.OnLongClickListener() {
			
			
			public boolean onLongClick(View v) {
				// Both the bid's remaining room and the usable balance must reach 50 before a long
				// press goes further. Float.parseFloat throws if Contens.can_use_account is not a
				// number.
				if (oneBidInfo.data.moneyCanInvest<50||Float.parseFloat(Contens.can_use_account)<50){
					Utils.showToast(getActivity(), "您的额度已满或账户余额不足,请通过北辰财富官网充值!");
				 }else if ("0".equals(Contens.isVerifiedByMobileNumber)) {//判断用户是否通过手机认证
					 Utils.showToast(getActivity(), "您还没有完成手机认证，请通过北辰财富官网完成手机认证”");
				 } else if ("0".equals(Contens.isVerifiedByProfile)) {
					 Utils.showToast(getActivity(), "您还没有完成实名认证，请通过北辰财富官网完成实名认证”");
				 }else{
				    // The marking only happens when the server reports a 秒投 count above zero. A
				    // failure or a rejected response leaves everything unchanged.
				    HttpManager.getInstance(getActivity(), true).post(
						    new MiaoTouCountRequest(getActivity(), PreManager
								    .instance(getActivity()).getToken()),
						    new HttpManager.OnHttpListener() {
							    @Override
							    public void onHttpStart() {
							    }
                                @Override
                                public void onSuccessFalse() {

                                }

                                public void onSuccess(Result response) {
								    MiaoTouCount mtc = (MiaoTouCount) response;
								    if (mtc.data.count>0){
									    setMiaotou();
								    }else{//秒投次数为0
									    Utils.showToast(getActivity(), "您没有秒投特权了");
								    }
							    }

							    @Override
							    public void onFailure(Throwable error, int errorNo, String strMsg) {
								   
							    }

						    });

					    }
					// Returning true consumes the long press, so the click listener does not also
					// fire for it.
					return true;
			}
			
			// Applies only to bids without bid_password. With no bid marked, or another bid
			// marked, this bid takes the mark; an earlier mark is simply overwritten. If this bid
			// is already marked, the long press clears the mark and restores the label and ring
			// for its state.
			private void setMiaotou() {//长按设置或取消秒投
				if(TextUtils.isEmpty(oneBidInfo.data.bid_password)){
				if (app.miaotouBiaoID==null){
					if(state==100){
						stepText.setText("秒投");
						app.miaotouBiaoID=oneBidInfoID;
						app.ismiaotou=false;
						// app.isTimerStart is set in daoJiShi's success callback. While it is
						// true, no second countdown request is sent.
						if(!app.isTimerStart){
					        daoJiShi();
					    }
					    // The dialog opens now only inside the last 180 seconds. For example, with
					    // sumTime 600 nothing opens yet, and message 11 opens it when the
					    // countdown reaches 180.
					    if (sumTime<180){
							showDialog(0xFFB7B7B7,true);
						}
					}else if(state==8||state==81){
						// In states 8 and 81 the mark is set only by the dialog's successful
						// password check, which then paints the ring with this color.
						showDialog(0xFFFFB506,true);
					}
				}else if(oneBidInfoID.equals(app.miaotouBiaoID)){
					if (state==100){
						circleProgressBar.setCentralityColor(0xFFDCDCDC);
						circleProgressBar.setPathBorderColor(0xFFDCDCDC);
						circleProgressBar.setArcColors(new int[] {0xFFDCDCDC, 0xFFDCDCDC,
								0xFFDCDCDC, 0xFFDCDCDC });
						stepText.setText("立即投标");
						app.ismiaotou=false;
						app.miaotouBiaoID=null;
					}else if (state==8){
						stepText.setText("立即出借");
						
						circleProgressBar.setCentralityColor(0xFF41C331);
						circleProgressBar.setPathBorderColor(0xFF41C331);
						circleProgressBar.setArcColors(new int[] {0xFF41C331, 0xFF41C331,
								0xFF41C331, 0xFF41C331 });
						app.ismiaotou=false;
						app.miaotouBiaoID=null;
						
					}else if (state==81){
						stepText.setText("立即出借");
						circleProgressBar.setCentralityColor(0xFF02B4FE);
						circleProgressBar.setPathBorderColor(0xFF02B4FE);
						circleProgressBar.setArcColors(arcColors);
						app.ismiaotou=false;
						app.miaotouBiaoID=null;
					}
				}else{
					if(state==100){
						stepText.setText("秒投");
						app.miaotouBiaoID=oneBidInfoID;
					
						app.ismiaotou=false;
						if(!app.isTimerStart){
					        daoJiShi();
					    }
					    if (sumTime<180){
							showDialog(0xFFB7B7B7,true);
						}
					    
					    
					}else if(state==8||state==81){
						showDialog(0xFFFFB506,true);
					}
				}
				
				}}
		});
		
		rl_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("state:::::::"+state);
			// Taps are ignored until setState has run and a bid exists.
			if (state==-1||oneBidInfo==null){
				return;
			}
			else if ((8==state||81==state)&&!oneBidInfoID.equals(app.miaotouBiaoID)){
					if (8==state){
						changeColor(8);
					}else if(81==state){
						changeColor(81);
					}
					String account_can_use=Contens.can_use_account;
					System.out.println("account_can_use:::::::::::::::"+account_can_use);
					if (Float.parseFloat(account_can_use)<50){
						Utils.showToast(getActivity(), "亲，您的账户资金不足了！");
					}else if (oneBidInfo.data.moneyCanInvest<=0){
						Utils.showToast(getActivity(), "亲，此项目您的额度已满！");
					}else{
					Intent intent = new Intent(getActivity(),ToubiaoActivity.class);
					intent.putExtra("oneBidInfo", oneBidInfo);
					getActivity().startActivity(intent);
					}
			}else if (4==state||100==state) {
				if (4==state){
					changeColor(4);
				}else{
					changeColor(100);
				}
				Utils.showToast(getActivity(), "不要急吗，还没开始呢！");
		} else if (7==state||10==state||15==state){
				if (7==state){
					changeColor(7);
				}else{
					changeColor(10);
				}
				Utils.showToast(getActivity(), "您来晚了，已经满了！");
		} 
			else if((8==state||81==state)&&oneBidInfoID.equals(app.miaotouBiaoID)){
				int bid_money_min =(int) Float.parseFloat(oneBidInfo.data.bid_money_min);
				Float moneyCanInvest = oneBidInfo.data.moneyCanInvest;
				if (setMoney()<bid_money_min){
					Utils.showToast(getActivity(), "秒投金额不能少于最低出借金额，请重新设置");
				}else{
				miaoTouBiao();
				}
		}
		}
			// Posts the invest request with the bid id, the token, setMoney as a string, the saved
			// Contens.mobilePwd, an empty string and "1".
			private void miaoTouBiao() {
				HttpManager.getInstance(getActivity(),true).post(
						new ToubiaoRequest(getActivity(), oneBidInfo.data.bid_id, PreManager.instance(getActivity())
								.getToken(), "" + setMoney() + "",Contens.mobilePwd,"","1"),
						new HttpManager.OnHttpListener() {

							@Override
							public void onSuccess(Result response) {
								ToubiaoInfo ti = (ToubiaoInfo) response;
								// The new usable balance from the response replaces
								// Contens.can_use_account, so later balance checks and setMoney
								// use it.
								Contens.can_use_account = ti.data.account_can_use;
								dialog = new Dialog(getActivity(),
										R.style.MyDialog);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								View view = View.inflate(getActivity(), R.layout.dialog_success, null);
								TextView dialog_hindtext = (TextView) view.findViewById(R.id.dialog_hindtext);
								TextView dialog_hindtext2 = (TextView) view.findViewById(R.id.dialog_hindtext2);
								dialog_hindtext2.setVisibility(View.VISIBLE);
								dialog_hindtext2.setText("成交金额（元）："+ti.data.exchange_money);
								
								dialog_hindtext.setText("恭喜您,出借成功！");
								TextView dialog_TextView1 = (TextView) view.findViewById(R.id.dialog_TextView1);
								dialog_TextView1.setText("投资金额（元）："+ti.data.invest_money);
								View rlDialogOk = view.findViewById(R.id.rlDialogOk);
								rlDialogOk.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Confirming the success dialog clears the 秒投 flags on
										// both the fragment and the app before returning to
										// HomeActivity.
										dialog.dismiss();
										isMiaoTou=false;
										Contens.isMiaoToubiao=false;
										app.miaotouBiaoID=null;
										app.ismiaotou=false;
										Contens.isMiaoToubiao=false;
										app.setMiaoTouoneBidInfoID(oneBidInfoID);
										app.setMiaotouOnebidInfo(true);
										HomeActivity.invoke(getActivity());
										
										}
								});
								dialog.setContentView(view);
								dialog.setCancelable(true);
								dialog.show();
							}
							@Override
							public void onHttpStart() {
								
							}
							@Override
							public void onFailure(Throwable error, int errorNo,
									String strMsg) {
								
							}
							@Override
							public void onSuccessFalse() {
							}

						});
			}

		});
		return inflate;
	}

	// The 秒投 amount, worked out when it is used. moneyCanInvest is the smaller of the
	// bid's remaining room and the usable balance. A saved "miaotoujine" is capped at that
	// value and is used only if "issetmiaotoujine" is true. For example, room 5000, balance
	// 1200 and saved 2000 give 1200; saved 800 gives 800.
	private Float setMoney() {
		Float moneyCanInvest = oneBidInfo.data.moneyCanInvest<=Float.parseFloat(Contens.can_use_account)?
				oneBidInfo.data.moneyCanInvest:Float.parseFloat(Contens.can_use_account);
        // When no "miaotoujine" is stored, the default string is moneyCanInvest itself, so jine
        // equals moneyCanInvest. A stored value that is not a number makes Float.parseFloat throw.
        float jine = Float.parseFloat(sp.getString("miaotoujine", moneyCanInvest+""))>moneyCanInvest?
				moneyCanInvest:Float.parseFloat(sp.getString("miaotoujine", moneyCanInvest+""));//大于moneyCanInvest时取moneyCanInvest
		return sp.getBoolean("issetmiaotoujine", false)?jine:moneyCanInvest;
	}
	
	
	

	/**
	 * Sends the local time as "yyyy-MM-dd HH:mm:ss" to the server. The reply's data is a whole
	 * number of seconds parsed with Long.parseLong and kept in app.difftime. It then counts down
	 * to bid_effect_real_ts on a one-second timer.
	 */
	private void daoJiShi() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentTime = sdf.format(System.currentTimeMillis());
		System.out.println("currenttime:::::::::"+currentTime);
		HttpManager.getInstance(getActivity(),true).post(new DiffTimeRequest(getActivity(), currentTime), new HttpManager.OnHttpListener() {
			
			@Override
			public void onSuccess(Result response) {
				DiffTimeInfo dti = (DiffTimeInfo) response;
				app.isTimerStart=true;
				String difftime = dti.data;
				app.difftime = difftime;
				String time=oneBidInfo.data.bid_effect_real_ts;
				// A daemon timer does not keep the process alive. The timer is created even when
				// bid_effect_real_ts is empty, but then nothing is scheduled. A countdown this page
				// already runs stops first, or both would count sumTime down.
				if (timer != null) timer.cancel();
				timer = new Timer(true);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				boolean empty = TextUtils.isEmpty(time);
				try {
					if (!empty) {
						Date date = format.parse(time);
						long time2 = date.getTime();
						// Only an offset larger than 15 seconds either way is applied. For
						// example, with the bid at 10:00:00, local time 09:50:00 and difftime 30,
						// the result is (600000 - 30000 - 10) / 1000 = 569. With difftime 5 the
						// offset is ignored, giving (600000 - 10) / 1000 = 599.
						if (Math.abs(Long.parseLong(difftime))>15){
							sumTime =  (time2-Long.parseLong(difftime)*1000-System.currentTimeMillis()-10)/1000;	
						}else{
						    sumTime =  (time2-System.currentTimeMillis()-10)/1000;	
						}
						// Runs with no initial delay, so the first tick lowers sumTime at once.
						// Message 12 is not sent on the tick that equals 180; that tick sends only
						// message 11, and only for the marked bid.
						timer.scheduleAtFixedRate(new TimerTask() {
							@Override
							public void run() {
								sumTime--;
								if (sumTime == 180&&oneBidInfoID.equals(app.miaotouBiaoID)) {
								handler.sendEmptyMessage(11);	
								}
								if (sumTime < 180&&sumTime >0) {
									handler.sendEmptyMessage(12);
								}
								// At zero the timer cancels itself, clears the app's timer flags
								// and sends message 10 to switch the page to state 8.
								if(sumTime==0){
									Contens.timer=true;
									handler.sendEmptyMessage(10);
									timer.cancel();
									timer=null;
									app.isClock =false;
									
									app.isTimerStart=false;
									
								}
								// A start time already in the past leaves sumTime negative after
								// the first tick, so the timer stops without sending message 10.
								if(sumTime<0){
								     timer.cancel();
								     timer=null;
								    app.isTimerStart=false;
								    System.out.println("sumtiem<0:::::::::::");
								}
								System.out.println("sumtime:::::::::"+sumTime);
							}
						}, 0, 1000);
						System.out.println("time::::::::::::::::::::::"+time);
						System.out.println("time2::::::"+time2);
						
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onHttpStart() {
				
			}
			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				
			}
			@Override
			public void onSuccessFalse() {
				
			}
		});

	}

	public abstract String getOneBidInfoID();

	public abstract String getDate();
	

}
