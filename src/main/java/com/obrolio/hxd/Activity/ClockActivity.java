/*
 * Settings screen for a bid reminder. The user checks a box, picks a bid and a time, and confirms
 * with the right-hand title button. initData reads the saved wheel indices and requests the user's
 * bids over HTTP, keeping those with state 4 for ClockSelectBidActivity. The chosen bid comes back
 * through onActivityResult. Confirming restarts DataService with the bid start time and the shown
 * time and count texts, and copies the choice into Myapplication fields, which initView and
 * initListener read to restore it on the next visit.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.application.Myapplication;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.SumNotFillInfo;
import com.obrolio.hxd.request.SumNotFillRequest;
import com.obrolio.hxd.service.DataService;
import com.obrolio.hxd.utils.Utils;
import com.xxx.wheelcat.ActionWheelSelectedListener;
import com.xxx.wheelcat.WheelMenuView;

import java.util.ArrayList;
import java.util.List;

public class ClockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Explicit DataService intent. The checkbox handler and startAlarmClock use this same object
     * for both stopService and startService, so the extras put on it travel with the next start.
     */
    private Intent intent;
    /**
     * Indexes the time array directly, so it must stay within 0..9. It is loaded from PreManager
     * in initData and saved back in onDestroy.
     */
    private int timeIndex;
    /**
     * Indexes the number array directly, so it must stay within 0..4. It is stored the same way as
     * timeIndex.
     */
    private int numberIndex;
    private Myapplication app;

    private PendingIntent pintent;

    private TextView tvTime;
    private TextView tvNumber;
    private CheckBox cbClock;
    private RelativeLayout rlTime;
    private RelativeLayout rl_alert_bid;

    private RelativeLayout rlnumber;

    private TextView tv_secect_bid;

    /**
     * Bids with state 4 from the last request. They are filled asynchronously, so the list is
     * still empty if the bid row is tapped before the response arrives.
     */
    private List<SumNotFillInfo.NotFillInfo> notStartBids = new ArrayList<SumNotFillInfo.NotFillInfo>();

    // 时间
    public static String[] time = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };

    // 数量
    public static String[] number = { "1", "2", "3", "4", "5" };

    private AlarmManager am;

    /**
     * Follows the checkbox. The confirm button sets the alarm only while this is true and
     * otherwise just closes the screen.
     */
    private boolean isSelect =false;

    public static void invoke(Activity activity) {
        Intent intent = new Intent(activity, ClockActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String setContent(){
        return "闹钟设置";
    }

    @Override
    int getLayoutResID() {
        return R.layout.activity_clock;
    }

    @Override
    protected String setBackContent(){
        return "设置";
    }

    @Override
    protected String setRightContent(){
        return "完成";
    }

    @Override
    protected void initView() {
        // Built before any service check, because stopping and starting DataService both go
        // through this field.
        intent = new Intent(this, DataService.class);
        app = (Myapplication) getApplication();
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // This local intent shadows the field and is used only for the broadcast PendingIntent.
        // The field stays the DataService intent.
        Intent intent = new Intent("ELITOR_CLOCK");
        intent.putExtra("msg", "你该打酱油了");
        pintent = PendingIntent.getBroadcast(this, 0, intent, 0);
        rlTime = (RelativeLayout) findViewById(R.id.rltime);
        // The time, number and bid rows stay inert until the checkbox is checked. The number row
        // is also hidden.
        rlTime.setClickable(false);
        rlTime.setEnabled(false);
        rlnumber = (RelativeLayout) findViewById(R.id.rl_number);
        rlnumber.setVisibility(View.GONE);
        rlnumber.setClickable(false);
        rlnumber.setEnabled(false);
        tvTime = (TextView) findViewById(R.id.tvtime);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        cbClock = (CheckBox) findViewById(R.id.cb);
        tv_secect_bid = (TextView) findViewById(R.id.tv_select_bid);

        // Restores the last confirmed reminder. Setting bid_name and bid_start_time here means
        // confirming again without picking a new bid sends the same bid.
        if (app.isClock) {
            isSelect = true;
            tvTime.setText(app.clockTime);
            tv_secect_bid.setText(app.clockBidname);
            bid_name = app.clockBidname;
            bid_start_time = app.clockBidStartTime;
        }
        rl_alert_bid = (RelativeLayout) findViewById(R.id.rl_alert_bid);
        rl_alert_bid.setClickable(false);
        rl_alert_bid.setEnabled(false);

    }

    @Override
    protected void initData() {
        // The saved indices let the pickers start where the user left them. getSumBidRequest then
        // refills notStartBids.
        timeIndex = PreManager.instance(this).getClockTime();
        numberIndex = PreManager.instance(this).getClockNumber();
        getSumBidRequest();
    }


    @Override
    protected void onDestroy() {
        // Both indices are saved on destroy rather than on each pick, so they persist even when
        // the screen is left without confirming.
        PreManager.instance(this).setClockTime(timeIndex);
        PreManager.instance(this).setClockNumber(numberIndex);
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        rl_alert_bid.setOnClickListener(this);
        rlTime.setOnClickListener(this);
        // Checking enables the bid and time rows and replaces the time row's click listener with a
        // wheel picker. Unchecking clears app.isClock, stops DataService if it is running and
        // resets the texts.
        cbClock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    isSelect =true;
                    rl_alert_bid.setClickable(true);
                    rl_alert_bid.setEnabled(true);

                    //点击弹出闹铃提醒时间
                    rlTime.setEnabled(true);
                    // Shows the saved choice at once. For example, a saved timeIndex of 2 makes
                    // the row read "3" before any pick.
                    tvTime.setText(time[timeIndex]);
                    rlTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A pick sets both timeIndex and the text. Clear sets only the text to
                            // "- -" and leaves timeIndex unchanged, so a confirm after Clear sends
                            // "- -" as tvtime.
                            WheelMenuView wheelMenuView = new WheelMenuView(ClockActivity.this, false, "Clear", "请选择提醒时间", "Done", new ActionWheelSelectedListener() {
                                @Override
                                public void actionWheelSelected(int i) {
                                    timeIndex = i;
                                    tvTime.setText(time[timeIndex]);
                                }

                                @Override
                                public void actionWheelCancel() {
                                    tvTime.setText("- -");
                                }
                            });
                            wheelMenuView.showSingleWheel(time, timeIndex, true);
                        }
                    });

                    // Same scheme for the count. For example, numberIndex 0 shows "1", and Clear
                    // shows "- -" without changing the index.
                    tvNumber.setText(number[numberIndex]);
                    rlnumber.setEnabled(true);
                    rlnumber.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WheelMenuView wheelMenuView = new WheelMenuView(ClockActivity.this, false, "Clear", "请选择提醒次数", "Done", new ActionWheelSelectedListener() {
                                @Override
                                public void actionWheelSelected(int i) {
                                    numberIndex = i;
                                    tvNumber.setText(number[numberIndex]);
                                }

                                @Override
                                public void actionWheelCancel() {
                                    tvNumber.setText("- -");
                                }
                            });
                            wheelMenuView.showSingleWheel(number, numberIndex, false);
                        }
                    });

                }else {
                    isSelect =false;
                    // The saved reminder is dropped as soon as the box is unchecked, before the
                    // confirm button is pressed.
                    app.isClock =false;
                	if(isServiceRunning(ClockActivity.this, "com.obrolio.hxd.service.DataService")){
                		stopService(intent);
					}
                    rlTime.setClickable(false);
                    rlnumber.setClickable(false);
                    rl_alert_bid.setClickable(false);
                    tvTime.setText("- -");
                    tvNumber.setText("- -");
                    tv_secect_bid.setText("");
                    tv_secect_bid.setHint("请选择要提醒的标");
                    if(isServiceRunning(ClockActivity.this, "com.obrolio.hxd.service.DataService")){
                		stopService(intent);
					}
                }
            }
        });
        // checked once the listener is set, so a saved clock's rows are enabled as a tap would
        if (app.isClock) {
            cbClock.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alert_bid:
                // The bid row is disabled before the picker opens, so a quick second tap cannot
                // open it again. With no state-4 bids, a toast is shown instead.
                if(notStartBids.size()>0){
                    rl_alert_bid.setClickable(false);
                    rl_alert_bid.setEnabled(false);
                	ClockSelectBidActivity.invoke(ClockActivity.this,notStartBids);
                }else {
                	rlTime.setClickable(false);
                	rlnumber.setClickable(false);
                	Utils.showToast(ClockActivity.this, "暂时还没有预热的标");
				}
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_right_text:
                if (!isSelect) { // the reminder is off: nothing to set
                    finish();
                    break;
                }
                // Starts the service before writing the app fields. Those fields are what initView
                // and initListener read when this screen opens again.
                startAlarmClock();
                Utils.showToast(ClockActivity.this, "设置成功！");
                app.isClock =true;
                app.clockTime = tvTime.getText().toString();
                app.clockBidname = bid_name;
                app.clockBidStartTime = bid_start_time;
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Looks for an exact class-name match among the running services, and returns false at once
     * when the list is empty.
     */
    public boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i=0; i<serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    private String bid_name;
    private String bid_start_time;
    /**
     * Stops any running DataService, then starts it again with the new extras. These are the bid
     * start time and the raw texts of the time and count rows, for example "3" and "1", not the
     * indices.
     */
    public void startAlarmClock(){

        System.out.println("isServiceRunning(this, com.obrolio.hxd.service.DataService::::"+isServiceRunning(this, "com.obrolio.hxd.service.DataService"));
        if(isServiceRunning(this, "com.obrolio.hxd.service.DataService")){
        	stopService(intent);
        }
        System.out.println("clockactivity中的bid_start_time::::::::::::::"+bid_start_time);
        intent.putExtra("bid_start_time", bid_start_time);
        intent.putExtra("tvtime", tvTime.getText().toString());
        intent.putExtra("tvnumber", tvNumber.getText().toString());
        startService(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    		super.onActivityResult(requestCode, resultCode, data);
            System.out.println(requestCode+":::::::::::"+resultCode);
    		if(data != null){
    			 bid_name = data.getExtras().getString("bid_name");
                bid_start_time = data.getExtras().getString("bid_start_time");
                System.out.println("bid_start_time444444::::::::::::::::::"+bid_start_time);
                System.out.println("bid_name444444::::::::::::::::::"+bid_name);
                if(!TextUtils.isEmpty(bid_name))
                tv_secect_bid.setText(bid_name);
    		}else{
    			System.out.println("arg2为空?????");
    		}
    }

    /**
     * The list is cleared first so a repeat call cannot duplicate bids. Only bids with state 4 are
     * kept, and a failed or false response leaves the list empty.
     */
    public void  getSumBidRequest(){
        notStartBids.clear();
        HttpManager.getInstance(this,true).post(new SumNotFillRequest(this,PreManager.instance(this).getToken(),"1")
                , new HttpManager.OnHttpListener() {
            private SumNotFillInfo sumNotFillInfo;
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onSuccess(Result result) {
                sumNotFillInfo = (SumNotFillInfo) result;

                for (SumNotFillInfo.NotFillInfo bid : sumNotFillInfo.data){
                    if (bid.state==4){
                        notStartBids.add(bid);
                    }
                }
            }

            @Override
            public void onSuccessFalse() {
            }
            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
            }
        });
    }

    @Override
    boolean isShowLockSetupActivity() {
        return true;
    }
}
