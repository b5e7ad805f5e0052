/*
 * Main screen of the app. It fetches a summary of bids, keeps those in states 4, 7, 8, 10 and 15,
 * and requests every kept bid's detail; successful responses become ProgressFragment pages of a
 * pager sorted by start time. The bid on the current page fills three tabs below the pager: bid
 * details, borrower and investment records. Document images, credit items and records are fetched
 * on demand and cached in the shared static Contens collections until onPause. Leaving by the home
 * or back key while resumed starts a 120-second countdown; if it runs out and a lock pattern is
 * set, onResume opens LockSetupActivity. Shaking the device while the marked quick-invest bid is
 * on screen posts an investment, and a successful share response requests one extra quick-invest
 * right.
 */
package com.obrolio.hxd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolio.hxd.Activity.ImageDetailActivity;
import com.obrolio.hxd.Activity.LockSetupActivity;
import com.obrolio.hxd.application.Myapplication;
import com.obrolio.hxd.fragment.LeftFragment;
import com.obrolio.hxd.fragment.ProgressFragment;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.HttpManager.OnHttpListener;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.BidDocsInfo;
import com.obrolio.hxd.mobile.BidDocsInfo.BidDoc.LoanDoc;
import com.obrolio.hxd.mobile.BidDocsInfo.BidDoc.MortgageStaff.MortgageCar;
import com.obrolio.hxd.mobile.BidDocsInfo.BidDoc.MortgageStaff.MortgageCar.Pictu;
import com.obrolio.hxd.mobile.BidDocsInfo.BidDoc.MortgageStaff.MortgageHouse;
import com.obrolio.hxd.mobile.BidDocsInfo.BidDoc.MortgageStaff.MortgageHouse.Pictue;
import com.obrolio.hxd.mobile.CreditInfo;
import com.obrolio.hxd.mobile.OneBidInfo;
import com.obrolio.hxd.mobile.OneBidRecordsInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.SumNotFillInfo;
import com.obrolio.hxd.mobile.SumNotFillInfo.NotFillInfo;
import com.obrolio.hxd.mobile.ToubiaoInfo;
import com.obrolio.hxd.request.BidDocsRequst;
import com.obrolio.hxd.request.CreditRequst;
import com.obrolio.hxd.request.GetSecondRequest;
import com.obrolio.hxd.request.OneBidRecordsRequest;
import com.obrolio.hxd.request.OneBidRequest;
import com.obrolio.hxd.request.SumNotFillRequest;
import com.obrolio.hxd.request.ToubiaoRequest;
import com.obrolio.hxd.utils.DialogUtils;
import com.obrolio.hxd.utils.MD5Utils;
import com.obrolio.hxd.utils.ShareUtils;
import com.obrolio.hxd.utils.Utils;
import com.obrolio.hxd.view.LazyViewPager;
import com.obrolio.hxd.view.ListViewForScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshScrollView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

/**
 * 主界面
 */

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class HomeActivity extends SlidingFragmentActivity implements OnClickListener, IWeiboHandler.Response {
	/** listview ***/
	private ListViewForScrollView pullList,home_content_credit_list;
	// Pattern for the pull-to-refresh "last updated" label: two-digit month and day, then 24-hour
	// hour and minute.
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private LinearLayout ll_loan2_info;// * 贷款详情
	// true means the detail section is collapsed and the next tap expands it; loanInfoOpen and
	// loanInfo2Open flip it, and viewGone puts it back to true on every page change.
	private boolean tvLoanInfoFlag = true;// * 贷款详情 显示隐藏flag
	// Same convention for the mortgage picture section: true means collapsed. loanPicOpen flips
	// it, and onPageSelected resets it to true.
	private boolean tvLoanPicFlag = true;// * 贷款图片 显示隐藏flag
	private boolean isPersonDeatil = true;
	private PageAdapter pageAdapter;
	// Pages of the pager in display order. PageAdapter reads this list directly, so an index here
	// is a pager position. It is cleared when a new summary response arrives and then refilled as
	// detail responses come back.
	private List<ProgressFragment> fragments;
	private com.lee.pullrefresh.ui.PullToRefreshScrollView bsView;
	private LazyViewPager viewpager;
	// Summary entries whose state is 4, 7, 8, 10 or 15, sorted by bid_effect_real_ts. Its size is
	// the number of detail responses initData waits for, and the number of record responses
	// getOneBidInfoRecord waits for.
	private List<SumNotFillInfo.NotFillInfo> useList = new ArrayList<SumNotFillInfo.NotFillInfo>();
	// Detail of the bid on the current page, taken from Contens.useMap by oneBidInfoID. It is read
	// by the detail tab, the loan-info toggle and the quick-invest amount calculation.
	private OneBidInfo oneBidInfo_All;
	// Bid id of the current page. It keys the document and credit requests, the records lookup and
	// the shake match against app.miaotouBiaoID.
	private String oneBidInfoID;
	private SumNotFillInfo sumNotFillInfo;
	private TextView currentItemText;
	// Counts detail responses handled in the current initData round, successes and failures alike.
	// The round finishes when it equals useList.size().
	private int updataCount = 0;
	// Pager position of the current page. onPageSelected updates it, and initData may move it when
	// choosing which page to open after a reload.
	private int currentItem = 0;
	private boolean isMaxSize = false; // 是否刷新后 position已在滑动到最后
	// Example: with five bids listed and currentItem 4 before the refresh, 4 == 5 - 1, so maxSize
	// becomes 4 and the rebuilt pager reopens at page 4 instead of the automatically chosen one.
	protected int maxSize = 0; // 用来计算最后一个position得值
	// When several state-4 bids are listed, only the earliest one in sorted order is stored here,
	// and only that bid gets a FirstPreheatFragment in updataData.
	protected String state4OneBidInfoID; // state=4的标的ID
	/**图片**/
	private FinalBitmap fbm;
	/** 进度条颜色 ***/
	private int[] arcColors = new int[] { -16599810, -16599810, -16599810, -16599810 };
	private ProgressFragment progressFragment;
	private ScrollView mScrollView;
	private ImageView ivRight,iv_arrow_left,iv_arrow_right;
	private TextView b_name, b_money, b_rate, b_rewards, b_effect_real_ts, b_max_money, b_type, b_isemptypassword, b_detail, b_repayment_detail;
	private TextView loginName, genderID, birthday, isVip, creditlevel;
	private ImageView IsVerifiedByProfile, IsVerifiedByEmail, IsVerifiedByMobileNumber, IsVerifiedBySpot, IsVerifiedByVideo;
	private ImageView identity_card1, identity_card2, identity_card3, notarization1, notarization2, notarization3;
	private ImageView contract1, contract2, contract3, money_certificate1, money_certificate2, money_certificate3;
	private ImageView elsepic1, elsepic2, elsepic3;

	private LinearLayout identity_card0, notarization0, contract0, money_certificate0, elsepic0;// 用户身份证0、认证0、借款合同0、资金证明0、其他图片0
	private TextView identity_card, notarization, contract, money_certificate, elsepic;// 用户身份证、认证、借款合同、资金证明、其他图片
	// Per-category slot counters for updataLoanInfo. A count of 0 fills slot 1, 1 fills slot 2,
	// and anything higher goes to slot 3, so a fourth image of one category replaces the third.
	private int identityCount, notarizationCount, contractCount, money_certificateCount, elsepicCount;
	// Same slot counting for showHouse and showCar. They are reset at the start of each house or
	// car that has pictures, before its three slots per category are filled.
	private int houseorcar_certificateCount, houseelsepic_or_car_driverCount, houseorcar__referenceCount;// 房子权证、其他项、参考图计数，汽车登记证、驾驶证、参考图计数
	// Only reassigned when the response's GenderID is non-empty. Otherwise the value from the
	// previously shown bid is reused by the switch in viewUpData.
	private int gender; //用户性别，0未知 1男 2女
	private View rlTabDetail, rlTabPerson, rlTabTender, viewTabDetail, viewTabPerson, viewTabTender, llLoanLayout, llPersonLayout, llTender;//tab布局、图片布局
	private TextView tvTabDetail, tvTabPerson, tvTabTender, tvLoanInfo, tvLoanPic,//Tab文本框、贷款详情，贷款图片
			houseorcar_name, house_addrs_or_car_mode, house_area_or_car_used_years, houseorcar_estimate_value, houseorcar_market_value,//车或房子参数：名称、地址、车型、面积、车龄、总值估价、市值
			houseorcar_market_reference, houseorcar_certificate_pic, houseelsepic_or_car_driver_pic;//车或房子参数：市值参考、机动车登记证&房产权证、其他项&驾驶证
	private LinearLayout houseorcar__reference_pic, houseorcar_certificate_pic0, houseelsepic_or_car_driver_pic0;
	private ImageView houseorcar_certificate_pic1, houseorcar_certificate_pic2, houseorcar_certificate_pic3, houseelsepic_or_car_driver_pic1, houseelsepic_or_car_driver_pic2,//房子&车的证书1,2,3 
			houseelsepic_or_car_driver_pic3, houseorcar__reference_pic0, houseorcar__reference_pic1, houseorcar__reference_pic2;//房子&车的参考图 1,2,3
	// Six repeated mortgage-item blocks in the layout. updataLoanPicInfo shows them in order for
	// houses and then cars, and initLoanpicView rebinds the shared text and image fields to the
	// block being filled.
	private View include1, include2, include3, include4, include5, include6;
	// 根据接口返回来判断出来是否加载可视化图片，借款人基本信息
	private View llLoanInfo, llLoanPic;
	// 当前选中的tab：0详情 1借款人 2投资记录
	private int selectedTab;
	// Row count for ChartsAdapter: the size of the current bid's record list, or 0 when it has
	// none.
	private int recordCount;
	// Records of the current bid, looked up from Contens.oneBidRecordsInfoMap by oneBidInfoID
	// whenever the page changes or all record requests finish.
	private OneBidRecordsInfo oneBidRecords;
	private View contentView;
	// Created only after every record request of a round has reported back, so before the records
	// tab is first opened this stays null.
	private ChartsAdapter recordsAdapter;
	private TextView ishavebidrecord; // 判断投资记录
    // Preferences file named after Contens.usename. miaotoubiao reads the saved quick-invest
    // amount ("miaotoujine") and whether one was set ("issetmiaotoujine") from it.
    private SharedPreferences sp;
	private TextView home_content_diyawu;
	private View home_content_diyawu_line;
	// Seconds left in the background countdown. The timer task decrements it once a second, and
	// onResume resets it to 120.
	private int backTime = 120;
	// Countdown timer started by isbackTime. onResume cancels it and drops the reference.
	private Timer timer;
	private Myapplication app;
	private Dialog dialog;
	private Vibrator vibrator; // 振动
	// Amount actually sent in the quick-invest request, as computed by miaotoubiao.
	private Float setMoney;
	private SharedPreferences.Editor edit;
    private Context mContext;
	// Shake detection state: the previous accelerometer sample (lastX/Y/Z), its time in
	// milliseconds, and the running sum of movement in total. A lasttime of 0 means the next
	// sample only becomes the baseline.
	private long lasttime;
	private float lastX;
	private float lastY;
	private float lastZ;
	private float total;
	private SensorManager sensorManager;
	// Time of the previous pull-down refresh; 0 means none yet. Pulls within 4000 ms of it do not
	// reload.
	private long freshlasttime = 0;
    // true between onResume and onPause. It gates both the home-key receiver and the back-key
    // handling, so events arriving while another screen is on top are ignored.
    private boolean isOnResume;
    // Scroll callbacks counted while the pager rests on the first page; a toast appears at the
    // 15th. scrollCount1 does the same for the last page.
    private int scrollCount = 0;
	private int scrollCount1 = 0;
	// Counts record responses, including failures turned into empty results, toward useList.size()
	// in getOneBidInfoRecord.
	private int oneBidRecordRequestCount = 0;
	// Closes this screen when a broadcast with action "finish" arrives.
	private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            if ("finish".equals(intent.getAction())) {
                // The receiver unregisters itself before finishing, since onDestroy only
                // unregisters the home-key receiver.
                unregisterReceiver(this);
                finish();
            }
		}
	};
	/** 监听HOME键 **/
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		// Extra key and values of the system close-dialogs broadcast: "homekey" is a home press
		// and "recentapps" is the recent-apps key.
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast also fires for other reasons, such as the recent-apps key, so the
			// reason extra is checked before acting.
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) && isOnResume) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					// 按下HOME键，开始计时并退到后台
					Contens.isLoke = true;
					isbackTime();
					moveTaskToBack(true);
				} else {
					TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG);
				}
			}
		}
	};
	// During page selection in initData, stays true until the first fragment in state 8 or 4 is
	// found.
	private boolean isfirst;

	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
		Intent setIntent = new Intent(Intent.ACTION_MAIN);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(setIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isOnResume) {
				moveTaskToBack(true);
				Intent setIntent = new Intent(Intent.ACTION_MAIN);
				setIntent.addCategory(Intent.CATEGORY_HOME);
				setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(setIntent);
				Contens.isLoke = true;
				isbackTime();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;

		// Inflated before initSlidingMenu because the overridden findViewById searches contentView
		// first. A null contentView would break togoLeft's lookup inside initSlidingMenu.
		contentView = View.inflate(this, R.layout.activity_home, null);

		// Must come before setContentView, which initSlidingMenu calls; Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initSlidingMenu();

		fbm = FinalBitmap.create(this);// 初始化filnalbitmap模块,使用默认配置

		// initView has to run before listener and initData, which use the views it looks up.
		initView();

		/** 监听HOME键广播 **/
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		IntentFilter filter = new IntentFilter();
		filter.addAction("finish");
		registerReceiver(mFinishReceiver, filter);

		initData();

		listener();
		// 友盟更新
		MobclickAgent.updateOnlineConfig(this);

		// A share result can arrive by launching this activity, so the launch intent is handed to
		// the share API, which reports back through onResponse.
		ShareUtils.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so a later getIntent returns this one, then lets the share
		// API read any result it carries.
		setIntent(intent);
		ShareUtils.mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the home-key receiver is released here; mFinishReceiver unregisters itself when it
		// fires.
		unregisterReceiver(mHomeKeyEventReceiver);
	}

	// Loads the pager in two stages. A summary request returns the bid list; then one detail
	// request per listed bid adds a fragment through updataData. When every response has been
	// counted, the fragments are sorted, the page to open is chosen, and a new PageAdapter is
	// attached. It is run again by pull-to-refresh and by onRestart after an investment.
	private void initData() {
		ShareUtils.shareInit(this);

		// 设置手势密码
		if ("".equals(PreManager.instance(this).getLock())) {
			// An empty stored lock means no gesture password exists yet, so the setup screen is
			// opened in mode 0 on top of this one.
			LockSetupActivity.invoke(this, 0);
		}


		// Both counters restart for this round, because the completion check compares updataCount
		// with the new useList size.
		updataCount = 0;
		state4Count = 0;
		HttpManager.getInstance(this, true).post(new SumNotFillRequest(this, PreManager.instance(this).getToken(), "1"), new OnHttpListener() {
			@Override
			public void onSuccess(Result result) {
				sumNotFillInfo = (SumNotFillInfo) result;
				// Cleared before refilling so repeated loads do not stack duplicate pages or
				// entries.
				fragments.clear();
				useList.clear();
				for (final SumNotFillInfo.NotFillInfo notFillInfo : sumNotFillInfo.data) {
					int state = notFillInfo.state;
					// Keeps states 4, 7, 8, 10 and 15, the states for which updataData has a
					// fragment type; every other state is dropped here.
					boolean listed = (state == 7) | (state == 10) | (state == 8) | (state == 15) | (state == 4);
					if (listed) {
						useList.add(notFillInfo);
					}
				}
				// 若刷新前当前页在最后一页时，执行
				if (currentItem == useList.size() - 1) {
					// Example: currentItem is 2 and the new list has three entries, so maxSize
					// becomes 2 and viewpager.setCurrentItem(2) is used instead of the automatic
					// choice.
					isMaxSize = true;
					maxSize = currentItem;
				}
				// When no bid qualifies, nothing below runs: fragments was already cleared, and no
				// new adapter is built.
				if (useList.size() > 0) {
					// Sorting by start time first makes the state-4 scan below pick the earliest
					// preheating bid.
					sortFragment(useList);
					Contens.useMap.clear();
					boolean state4 = true; // 尚未找到state为4的标
					int i = 0;
					for (;i < useList.size(); i++) {
						final SumNotFillInfo.NotFillInfo notFillInfo = useList.get(i);
						if (4 == notFillInfo.state && state4) {//判断,若state=4的id为多个时,以第一个为主,后面几个都属于即将开始
							state4OneBidInfoID = notFillInfo.bid_id;
							state4 = false;
						}
						// The detail requests run concurrently and may answer in any order. That
						// is why fragments is sorted again once all have come back.
						HttpManager.getInstance(HomeActivity.this, false).post(new OneBidRequest(HomeActivity.this, notFillInfo.bid_id, PreManager.instance(mContext).getToken()), new OnHttpListener() {

					        @Override
					        public void onHttpStart() {
					        
					        }

					        @Override
					        public void onSuccess(Result response) {
                                OneBidInfo oneBidInfo = (OneBidInfo) response;
								updataCount++;
								// The cache is keyed by bid id, and the pager code later finds a
								// page's data through its fragment's getOneBidInfoID.
								Contens.useMap.put(notFillInfo.bid_id, oneBidInfo);
                                // Appends a fragment for this response, so before the final sort
                                // fragments is in arrival order.
                                updataData(oneBidInfo);
                                if (pageAdapter != null) {
                                    if (currentItem == useList.size() - 1) currentItem = useList.size() - 1;
                                    pageAdapter.notifyDataSetChanged();
                                }
                                // Completion point of the round. It is reached by the success
                                // whose count makes updataCount equal to the number of listed
                                // bids.
                                if (updataCount == useList.size()) {
                                    // Uses the same date key as sortFragment, so page order
                                    // matches useList order.
                                    sortFragments(fragments);
                                    isfirst = true;
                                    for (int i = 0; i < fragments.size(); i++) {
                                        ProgressFragment progressFragment = fragments.get(i);
                                        int state = progressFragment.getOneBidInfo().data.state;
                                        String ID = progressFragment.getOneBidInfoID();
                                        // After an investment, a quick invest, a pull refresh or a
                                        // pending quick invest, the page only moves to the bid
                                        // stored as the quick-invest target, if any. Otherwise the
                                        // first fragment whose raw state is 8 or 4 wins. Example:
                                        // raw states 7, 4, 8 in sorted order give currentItem 1.
                                        // If none match, currentItem keeps its old value.
                                        if (Contens.isToubiao || app.isMiaotouOnebidInfo() || Contens.ispullRefresh || Contens.isPrepareMiaotou) {
                                            if (app.isMiaotouOnebidInfo() && ID.equals(app.getMiaoTouoneBidInfoID())) {
                                                // 秒投标跳转
                                                Contens.isMiaoToubiao = false;
                                                int indexOf = fragments.indexOf(progressFragment);
                                                currentItem = indexOf;
                                            }
                                        } else {
                                            if (7 != state && 10 != state && 15 != state) {
                                                if (state == 8 && isfirst) {//判断,当第一个state=8
                                                    currentItem = i;
                                                    isfirst = false;
                                                    continue;
                                                } else if (isfirst && state == 4) {
                                                    currentItem = i;
                                                    isfirst = false;
                                                }
                                            }
                                        }
                                    }
                                    // The pull-refresh flag applies to one round only and is
                                    // cleared here.
                                    Contens.ispullRefresh = false;
                                    // The one-shot invest flags are consumed so the next plain
                                    // reload picks its page automatically again.
                                    if (Contens.isToubiao || app.isMiaotouOnebidInfo()) {
                                        Contens.isToubiao = false;
                                        app.setMiaotouOnebidInfo(false);
                                    }
                                    // Clamps an index left from a longer list. For example,
                                    // currentItem 5 with three fragments becomes 2.
                                    if (currentItem >= fragments.size()) currentItem = fragments.size() - 1;//当currenitem>=fragments时
                                    oneBidInfoID = fragments.get(currentItem).getOneBidInfoID();
                                    progressFragment = fragments.get(currentItem);
                                    oneBidInfo_All = Contens.useMap.get(oneBidInfoID);
                                    Contens.cutentOnebidInfo = oneBidInfo_All;

                                    viewpager = (LazyViewPager) findViewById(R.id.viewpager);
                                    // A fresh adapter is attached on every completed round, so the
                                    // pager reads the rebuilt fragments list from the start.
                                    pageAdapter = new PageAdapter(getSupportFragmentManager());
                                    viewpager.setAdapter(pageAdapter);
                                    // Restores the last-page position captured before the refresh,
                                    // then clears it so it is used once.
                                    if (isMaxSize) {
                                        viewpager.setCurrentItem(maxSize);//加载刷新后页面
                                        isMaxSize = false;
                                        maxSize = 0;
                                    } else {
                                        viewpager.setCurrentItem(currentItem);
                                    }
                                    // Page counter, 1-based; for example page index 1 of five
                                    // shows "2/5".
                                    currentItemText.setText((currentItem + 1) + "/" + fragments.size());
                                    // Fills the detail and borrower views for the chosen bid.
                                    viewUpData(Contens.useMap.get(oneBidInfoID));
                                    pageAdapter.notifyDataSetChanged();
                                }
					        }


					        @Override
					        public void onSuccessFalse() {
					
					        }

					        @Override
					        public void onFailure(Throwable t, int errorNo, String strMsg) {
                                // Failures still advance the shared counter, since the completion
                                // check in onSuccess compares it against the full size of useList.
                                updataCount++;
					        }
					    });
					}

				}
			}
			@Override
			public void onSuccessFalse() {
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}
			@Override
			public void onHttpStart() {
				
			}
		});

	}

    // Parses the amount in yuan and divides by 10000 in float, printed with Float's own
    // formatting: "250000.00" becomes "25.0". A non-numeric string throws NumberFormatException.
    private String formatMoney(String money) {
		float moneyValue = Float.parseFloat(money);
		return moneyValue / 10000+"";
	}

	// Rounds the fraction to two decimals half-up before scaling to a percent. For example,
	// "0.2549" rounds to 0.25 and shows "25.0%".
	private String formatRate(String rate) {
		double f = Double.parseDouble(rate);
		BigDecimal b = new BigDecimal(f);
		double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return (f1 * 100)+"%";
	}


	// * 按标的状态添加进度页
	protected void updataData(final OneBidInfo info2) {
		int intState = info2.data.state;

		switch (intState) {
		// 预热
		case 4:
			// A bid is only treated as the first preheating bid when its id matches the one stored
			// while scanning useList.
			if (state4OneBidInfoID == null || !info2.data.bid_id.equals(state4OneBidInfoID)) {
				fragments.add(new PreheatFragment(info2));
			} else if (info2.data.bid_id.equals(state4OneBidInfoID)) {
				// A pending quick invest stays flagged only if the saved bid is this first
				// preheating bid; otherwise isPrepareMiaotou becomes false.
				if (app.getIsChangeOnebidInfo100() != null) {
					if (Contens.isPrepareMiaotou) {
						Contens.isPrepareMiaotou = app.getIsChangeOnebidInfo100().data.bid_id.equals(info2.data.bid_id);
					}
				}

				fragments.add(new FirstPreheatFragment(info2));
			}
			state4Count++;
			break;

		case 7:
		case 10:
		case 15:
			// 已满标
			fragments.add(new FullFragment(info2));
			break;
		// 投资中
		case 8:
			fragments.add(new InvestingFragment(info2));

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ShareUtils.mTencent.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			this.finish();
		}
	}

	// Rebinds the shared picture-section fields to the views inside the given include. showHouse
	// and showCar write through these fields, so this must be called on the target block right
	// before each of them.
	private void initLoanpicView(View include) {
		llLoanPic = include.findViewById(R.id.llLoanPic);
		// 贷款图片公用参数
		houseorcar_name = (TextView) include.findViewById(R.id.houseorcar_name);
		house_addrs_or_car_mode = (TextView) include.findViewById(R.id.house_addrs_or_car_mode);
		house_area_or_car_used_years = (TextView) include.findViewById(R.id.house_area_or_car_used_years);
		houseorcar_estimate_value = (TextView) include.findViewById(R.id.houseorcar_estimate_value);
		houseorcar_market_value = (TextView) include.findViewById(R.id.houseorcar_market_value);

		// 图片参考
		houseorcar__reference_pic = (LinearLayout) include.findViewById(R.id.houseorcar__reference_pic);
		houseorcar__reference_pic0 = (ImageView) include.findViewById(R.id.houseorcar__reference_pic0);
		houseorcar__reference_pic1 = (ImageView) include.findViewById(R.id.houseorcar__reference_pic1);
		houseorcar__reference_pic2 = (ImageView) include.findViewById(R.id.houseorcar__reference_pic2);

		houseorcar_market_reference = (TextView) include.findViewById(R.id.houseorcar_market_reference);

		// 车辆登记证/房产证
		houseorcar_certificate_pic = (TextView) include.findViewById(R.id.houseorcar_certificate_pic);
		houseorcar_certificate_pic0 = (LinearLayout) include.findViewById(R.id.houseorcar_certificate_pic0);
		houseorcar_certificate_pic1 = (ImageView) include.findViewById(R.id.houseorcar_certificate_pic1);
		houseorcar_certificate_pic2 = (ImageView) include.findViewById(R.id.houseorcar_certificate_pic2);
		houseorcar_certificate_pic3 = (ImageView) include.findViewById(R.id.houseorcar_certificate_pic3);

		// 其他图片/驾驶证
		houseelsepic_or_car_driver_pic = (TextView) include.findViewById(R.id.houseelsepic_or_car_driver_pic);
		houseelsepic_or_car_driver_pic0 = (LinearLayout) include.findViewById(R.id.houseelsepic_or_car_driver_pic0);
		houseelsepic_or_car_driver_pic1 = (ImageView) include.findViewById(R.id.houseelsepic_or_car_driver_pic1);
		houseelsepic_or_car_driver_pic2 = (ImageView) include.findViewById(R.id.houseelsepic_or_car_driver_pic2);
		houseelsepic_or_car_driver_pic3 = (ImageView) include.findViewById(R.id.houseelsepic_or_car_driver_pic3);
	}

	// All lookups go through the overridden findViewById, which searches the inflated contentView
	// first. contentView is attached to the pull-to-refresh scroll view only at the end of this
	// method.
	private void initView() {
	    home_content_diyawu = (TextView) findViewById(R.id.home_content_diyawu);
	    home_content_diyawu_line = findViewById(R.id.home_content_diyawu_line);
        home_content_credit_list = (ListViewForScrollView) findViewById(R.id.home_content_credit_list);
        ll_loan2_info = (LinearLayout) findViewById(R.id.ll_loan2_info);
		// Starts shake detection from a clean state: lasttime 0 makes the first sensor event the
		// baseline.
		lastX = 0;
		lastY = 0;
		lastZ = 0;
		lasttime = 0;
		total = 0;
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		app = (Myapplication) getApplication();
		sp = getSharedPreferences(Contens.usename, Context.MODE_PRIVATE);
		edit = sp.edit();

		iv_arrow_left = (ImageView) findViewById(R.id.iv_arrow_left);
		iv_arrow_right = (ImageView) findViewById(R.id.iv_arrow_right);
		// 可视化相关控件初始化
		fragments = new ArrayList<ProgressFragment>();
		ivRight = (ImageView) findViewById(R.id.iv_right);

		viewpager = (LazyViewPager) findViewById(R.id.viewpager);
		currentItemText = (TextView) findViewById(R.id.current_item);

		// The pull-to-refresh wrapper's inner ScrollView is where contentView is placed at the end
		// of this method.
		bsView = (PullToRefreshScrollView) findViewById(R.id.bs_View);
		mScrollView = bsView.getRefreshableView();

		// 投标
		rlTabDetail = findViewById(R.id.left_layout);
		rlTabPerson = findViewById(R.id.center_layout);
		rlTabTender = findViewById(R.id.right_layout);

		tvTabDetail = (TextView) findViewById(R.id.left_text);
		tvTabPerson = (TextView) findViewById(R.id.center_text);
		tvTabTender = (TextView) findViewById(R.id.right_text);

		viewTabDetail = findViewById(R.id.left_view);
		viewTabPerson = findViewById(R.id.center_view);
		viewTabTender = findViewById(R.id.right_view);

		llLoanLayout = findViewById(R.id.llLoanLayout);
		llPersonLayout = findViewById(R.id.llPersonLayout);
		pullList = (ListViewForScrollView) findViewById(R.id.pullList);

		b_name = (TextView) findViewById(R.id.b_name);
		b_money = (TextView) findViewById(R.id.b_money);
		b_rate = (TextView) findViewById(R.id.b_rate);
		b_rewards = (TextView) findViewById(R.id.b_rewards);
		b_effect_real_ts = (TextView) findViewById(R.id.b_effect_real_ts);
		b_max_money = (TextView) findViewById(R.id.b_max_money);
		b_type = (TextView) findViewById(R.id.b_type);
		b_isemptypassword = (TextView) findViewById(R.id.b_isemptypassword);
		b_detail = (TextView) findViewById(R.id.b_detail);
		b_repayment_detail = (TextView) findViewById(R.id.b_repayment_detail);

		loginName = (TextView) findViewById(R.id.loginName);
		genderID = (TextView) findViewById(R.id.genderID);
		birthday = (TextView) findViewById(R.id.birthday);
		isVip = (TextView) findViewById(R.id.isVip);
		creditlevel = (TextView) findViewById(R.id.creditlevel);
		// 认证条
		IsVerifiedByProfile = (ImageView) findViewById(R.id.IsVerifiedByProfile);
		IsVerifiedByEmail = (ImageView) findViewById(R.id.IsVerifiedByEmail);
		IsVerifiedByMobileNumber = (ImageView) findViewById(R.id.IsVerifiedByMobileNumber);
		IsVerifiedBySpot = (ImageView) findViewById(R.id.IsVerifiedBySpot);
		IsVerifiedByVideo = (ImageView) findViewById(R.id.IsVerifiedByVideo);
		// 其他信息
		identity_card = (TextView) findViewById(R.id.identity_card);
		identity_card0 = (LinearLayout) findViewById(R.id.identity_card0);
		identity_card1 = (ImageView) findViewById(R.id.identity_card1);
		identity_card2 = (ImageView) findViewById(R.id.identity_card2);
		identity_card3 = (ImageView) findViewById(R.id.identity_card3);
		notarization = (TextView) findViewById(R.id.notarization);
		notarization0 = (LinearLayout) findViewById(R.id.notarization0);
		notarization1 = (ImageView) findViewById(R.id.notarization1);
		notarization2 = (ImageView) findViewById(R.id.notarization2);
		notarization3 = (ImageView) findViewById(R.id.notarization3);
		contract = (TextView) findViewById(R.id.contract);
		contract0 = (LinearLayout) findViewById(R.id.contract0);
		contract1 = (ImageView) findViewById(R.id.contract1);
		contract2 = (ImageView) findViewById(R.id.contract2);
		contract3 = (ImageView) findViewById(R.id.contract3);
		money_certificate = (TextView) findViewById(R.id.money_certificate);
		money_certificate0 = (LinearLayout) findViewById(R.id.money_certificate0);
		money_certificate1 = (ImageView) findViewById(R.id.money_certificate1);
		money_certificate2 = (ImageView) findViewById(R.id.money_certificate2);
		money_certificate3 = (ImageView) findViewById(R.id.money_certificate3);
		elsepic = (TextView) findViewById(R.id.elsepic);
		elsepic0 = (LinearLayout) findViewById(R.id.elsepic0);
		elsepic1 = (ImageView) findViewById(R.id.elsepic1);
		elsepic2 = (ImageView) findViewById(R.id.elsepic2);
		elsepic3 = (ImageView) findViewById(R.id.elsepic3);

		// 每次一个，多个进行逐次显示
		include1 = findViewById(R.id.include1);
		include2 = findViewById(R.id.include2);
		include3 = findViewById(R.id.include3);
		include4 = findViewById(R.id.include4);
		include5 = findViewById(R.id.include5);
		include6 = findViewById(R.id.include6);

		// Binds the picture fields to include1 up front, so they point at real views before any
		// document response arrives.
		initLoanpicView(include1); // 对贷款图片进行加项操作，（包含信息）

		// 投资记录
		View pullHead = View.inflate(mContext, R.layout.pull_list_empty, null);
		this.ishavebidrecord = (TextView) pullHead.findViewById(R.id.ishavebidrecord);
		this.pullList.addHeaderView(pullHead);
		// 展开详情是否可见标识
		tvLoanInfo = (TextView) findViewById(R.id.tvLoanInfo);
		llLoanInfo = findViewById(R.id.llLoanInfo);
		tvLoanPic = (TextView) findViewById(R.id.tvLoanPic);
		llTender = findViewById(R.id.llTender);

		// Becomes focusable again only when the records tab is opened in onClick.
		pullList.setFocusable(false);
		mScrollView.addView(this.contentView);
	}

	// Sorts the summary entries in place, oldest bid_effect_real_ts first, using the "yyyy-MM-dd
	// HH:mm:ss" pattern. Entries whose date is missing or unparseable count as null and sort ahead
	// of all dated ones. Example: [A unparseable, B later, C earlier] sorts to A, C, B.
	protected void sortFragment(List<NotFillInfo> notFillInfos) {
		Collections.sort(notFillInfos, new Comparator<NotFillInfo>() {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			private Date parseDate(SumNotFillInfo.NotFillInfo notFillInfo) {
				Date date = null;
				try {
					if (notFillInfo != null) {
						// A ParseException is caught below and leaves date null, which puts the
						// entry at the front.
						date = simpleDateFormat.parse(notFillInfo.bid_effect_real_ts);
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
				return date;
			}

			@Override
			public int compare(NotFillInfo one, NotFillInfo other) {
				Date one_date = parseDate(one);
				Date other_date = parseDate(other);
				int result = 0;

				// Two undated entries compare as equal, and the sort keeps their relative order.
				if (one_date == null && other_date == null) {
					return result;
				}

				if (one_date == null) {
					return -1;
				}

				if (other_date == null) {
					return 1;
				}

				result = one_date.compareTo(other_date);

				return result;
			}

		});
	}

	/**
	 * 把fragments进行排序
	 * @param fragments
	 */
	private void sortFragments(List<ProgressFragment> fragments) {
		Collections.sort(fragments, new Comparator<ProgressFragment>() {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			private Date parseDate(ProgressFragment progressFragment) {
				Date date = null;
				try {
					if (progressFragment != null && progressFragment.getDate() != null) {
						date = simpleDateFormat.parse(progressFragment.getDate());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return date;
			}

			@Override
			public int compare(ProgressFragment one, ProgressFragment other) {
				Date one_date = parseDate(one);
				Date other_date = parseDate(other);
				int result = 0;

				if (one_date == null && other_date == null) {
					return result;
				}

				if (one_date == null) {
					return -1;
				}

				if (other_date == null) {
					return 1;
				}
				result = one_date.compareTo(other_date);

				return result;
			}
		});
	}

	@Override
	public View findViewById(int id) {
		View v = contentView.findViewById(id);
		if (v == null)
			return super.findViewById(id);
		else
			return v;
	}

	// Hides all three tab bodies and then shows v, so v should be one of llLoanLayout,
	// llPersonLayout or llTender.
	public void setViewGone(View v) {
		llLoanLayout.setVisibility(View.GONE);
		llPersonLayout.setVisibility(View.GONE);
		llTender.setVisibility(View.GONE);
		v.setVisibility(View.VISIBLE);
	}

	private void listener() {
		ivRight.setOnClickListener(this);

		tvLoanInfo.setOnClickListener(this);
		tvLoanPic.setOnClickListener(this);

		rlTabDetail.setOnClickListener(this);
		rlTabPerson.setOnClickListener(this);
		rlTabTender.setOnClickListener(this);

		// Pull-down refresh. The work is posted one second later, and a pull within 4 seconds of
		// the previous one only closes the refresh header.
		bsView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			private long currentTimeMillis;

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Captured at pull time and compared when the delayed message runs.
				currentTimeMillis = System.currentTimeMillis();
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 4秒内重复下拉不重新加载数据
						if (freshlasttime != 0) {
							if (currentTimeMillis - freshlasttime < 4000) {
								freshlasttime = currentTimeMillis;
								bsView.onPullDownRefreshComplete();
								setLastUpdateTime();
								return;
							}
						}
						freshlasttime = currentTimeMillis;
						bsView.onPullDownRefreshComplete();
						setLastUpdateTime();
						// Tells the completion step in initData not to jump to the first state-8
						// or state-4 page, so the user's page is kept unless it must be clamped.
						Contens.ispullRefresh = true;
						initData();
						if (pageAdapter != null) {
							pageAdapter.notifyDataSetChanged();
						}
					}
				}.sendEmptyMessageDelayed(0, 1000);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}

		});

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				/** 当滑动期近后界面会回调这个方法，position是当前的页码，从0开始 **/
				currentItem = position;
				viewpager.setCurrentItem(currentItem);
				currentItemText.setText((position + 1) + "/" + fragments.size());

				tvLoanPicFlag = true;
				tvLoanPic.setText("展开详情(多图)");
				llLoanPic.setVisibility(View.GONE);
				ll_loan2_info.setVisibility(View.GONE);
				viewGone();
				setViewGone(llLoanLayout);
				setTabBackground(rlTabDetail, tvTabDetail, viewTabDetail);

				fragments.get(position).getOneBidInfoID();
				// The cache is empty until the first detail response, so bid-specific updates are
				// skipped before that.
				if (Contens.useMap.size() > 0) {
					progressFragment = fragments.get(position);
					// 数据放入listview
					oneBidInfoID = progressFragment.getOneBidInfoID();
					oneBidInfo_All = Contens.useMap.get(oneBidInfoID);
					// bid_type 4 has no mortgage items, so the mortgage label, its divider and the
					// picture toggle are hidden; other types show them.
					if (4 == Integer.parseInt(oneBidInfo_All.data.bid_type)) {
						// 进行判断是信用标还是车(房)标
						home_content_diyawu.setVisibility(View.GONE);
						home_content_diyawu_line.setVisibility(View.GONE);
                        llLoanPic.setVisibility(View.GONE);
                        tvLoanPic.setVisibility(View.GONE);
					} else {
                        ll_loan2_info.setVisibility(View.GONE);
						home_content_diyawu.setVisibility(View.VISIBLE);
						home_content_diyawu_line.setVisibility(View.VISIBLE);
                        tvLoanPic.setVisibility(View.VISIBLE);
					}
					Contens.cutentOnebidInfo = oneBidInfo_All;
					viewUpData(oneBidInfo_All);
					// Records come from the cache filled by getOneBidInfoRecord. The adapter only
					// exists after the records tab has been opened once.
					if (recordsAdapter != null) {
						oneBidRecords = Contens.oneBidRecordsInfoMap.get(oneBidInfoID);
						recordsAdapter.notifyDataSetChanged();
					}
					// 判断当前总投标数显示投资记录
					if (oneBidRecords != null && oneBidRecords.data.size() > 0) {
						ishavebidrecord.setVisibility(View.GONE);
						recordCount = oneBidRecords.data.size();
					} else {
						ishavebidrecord.setVisibility(View.VISIBLE);
						recordCount = 0;
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// 滑到第一个和最后一个时弹出toast
				if (position == 0 && positionOffset == 0.0) {
					if (scrollCount > 15)
						scrollCount = 0;
					scrollCount++;
					if (scrollCount == 15) {
						Toast toast = Toast.makeText(HomeActivity.this, "亲，已经是第一个了！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, toast.getXOffset() / 2, 200);
						toast.show();
					}
				}
				if ((position == fragments.size() - 1) && (positionOffset == 0.0)) {
					if (scrollCount1 > 15)
						scrollCount1 = 0;
					scrollCount1++;
					if (scrollCount1 == 15) {
						Toast toast = Toast.makeText(HomeActivity.this, "亲，已经是最后一个了！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, toast.getXOffset() / 2, 200);
						toast.show();
					}
				}
			}

		});
	}

	/**
	 * 自定义Adapter
	 * 用于设置将ProgressFragment加入
	 */
	class PageAdapter extends FragmentStatePagerAdapter {
		/**
		 * Pages come straight from the fragments list; the adapter never creates fragments itself.
		 */
		public PageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@SuppressLint("ValidFragment")
		@Override
		public int getCount() {
			// Tracks the live list size, so notifyDataSetChanged after appending fragments adds
			// pages.
			return fragments.size();
		}
	}

	// Builds the sliding menu with its shadow, offset and fade, with the left edge as touch
	// margin. It then sets the common header as content, hooks the left button and puts
	// LeftFragment into the menu panel.
	private void initSlidingMenu() {

		// set the Behind View
		setBehindContentView(R.layout.activity_left);
		// configure the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		// set the Above View
		setContentView(R.layout.common_head);
		togoLeft();
		// set the Behind View
		getSupportFragmentManager().beginTransaction().replace(R.id.content, new LeftFragment()).commit();
	}

	private void togoLeft() {
		findViewById(R.id.iv_left).setOnClickListener(this);
	}

	// Starts a new HomeActivity. After a successful quick invest this is used to reload the screen
	// with the invested bid selected.
	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, HomeActivity.class);
		activity.startActivity(intent);
	}

	// 设置上次刷新时间
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		bsView.setLastUpdatedLabel(text);
	}

	// 格式化时间
	private String formatDateTime(long time) {
		// A time of 0 yields an empty label.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * 处理侧滑菜单、分享、tab及展开详情的点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			toggle();
			break;
		case R.id.iv_right:
			// isShare is set before the dialog opens, so further taps do nothing while it is true.
			if (!Contens.isShare) {
				Contens.isShare = true;
				DialogUtils.dialogShow(HomeActivity.this);
			}
			break;
		case R.id.left_layout:
			selectedTab = 0;
			setViewGone(llLoanLayout);
			setTabBackground(rlTabDetail, tvTabDetail, viewTabDetail);

			break;
		case R.id.center_layout:
			selectedTab = 1;
			setViewGone(llPersonLayout);
			setTabBackground(rlTabPerson, tvTabPerson, viewTabPerson);

			break;
		case R.id.right_layout:
			selectedTab = 2;
			setViewGone(llTender);
			// Records are fetched only when the shared cache is empty; onPause and onRestart clear
			// it.
			if (Contens.oneBidRecordsInfoMap.size() == 0) {
				getOneBidInfoRecord();
			}
			setTabBackground(rlTabTender, tvTabTender, viewTabTender);
			pullList.setFocusable(true);

			break;
		case R.id.tvLoanInfo:
			// Credit bids (type 4) open the credit item list; all other types open the document
			// image sections.
			if (4 == Integer.parseInt(oneBidInfo_All.data.bid_type)) {
                loanInfo2Open();
			} else {
                loanInfoOpen();
			}
			break;
		case R.id.tvLoanPic:
            loanPicOpen();
			break;
		default:

			break;
		}
	}

	/**
	 * 展开贷款详情
	 */
	private void loanInfo2Open() {
		if (tvLoanInfoFlag) {
			tvLoanInfoFlag = false;
			tvLoanInfo.setText("收起详细");
			if (oneBidInfoID != null && !Contens.IDList.contains(oneBidInfoID)) {
				HttpManager.getInstance(this, true).post(new CreditRequst(this, oneBidInfoID, PreManager.instance(this).getToken()), new OnHttpListener() {
					@Override
					public void onSuccess(Result response) {
                        creditInfo = (CreditInfo)response;
                        // The id is recorded on success, so later toggles for the same bid reuse
                        // the filled list.
                        Contens.IDList.add(oneBidInfoID);
                        if (creditInfo.ok && creditInfo != null && creditInfo.data != null) {
                            System.out.println("执行了updataloandinto2方法。。。。。。。。");
                            // creditSum drives CreditAdapter's row count.
                            creditSum = creditInfo.data.loanDocData.size();
                            updataLoanInfo2();
                        }
					}

					@Override
					public void onSuccessFalse() {

					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						
					}
					@Override
					public void onHttpStart() {
						
					}
				});
			}

			ll_loan2_info.setVisibility(View.VISIBLE);
		} else {
			tvLoanInfoFlag = true;
			tvLoanInfo.setText("展开详细(多图）");
			ll_loan2_info.setVisibility(View.GONE);

		}
	}

    // Last credit response and its item count, read by CreditAdapter.
    private CreditInfo creditInfo;
    private int creditSum;

    /**
     * 刷新贷款详情
     */
    protected void updataLoanInfo2() {
        CreditAdapter adapter = new CreditAdapter();
        System.out.println("creditInfo.data.loanDocData.size();::::::" + creditInfo.data.loanDocData.size());
        home_content_credit_list.setAdapter(adapter);
    }

    // One row per credit item. The row shows the item's doc type name next to the bid's expected
    // effective time, which is the same value for every row.
    class CreditAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return creditSum;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private TextView xiangmu_name;
        private TextView xiangmu_data;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, but their TextViews are looked up again on every call.
            if (convertView == null) {
                convertView = View.inflate(HomeActivity.this, R.layout.item_credit_list, null);
            }
            xiangmu_name = (TextView) convertView.findViewById(R.id.xiangmu_name);
            xiangmu_data = (TextView) convertView.findViewById(R.id.xiangmu_data);

            xiangmu_name.setText(creditInfo.data.loanDocData.get(position).bid_apply_doc_type_name);
            xiangmu_data.setText(creditInfo.data.bid_effect_expect_ts);

            return convertView;
        }
    }

	// Fills the detail tab and borrower tab from one bid's data. Parsing bid_type or GenderID
	// throws NumberFormatException on non-numeric text, and the money and rate helpers throw on
	// non-numeric amounts.
	private void viewUpData(OneBidInfo oneBidInfo_All) {
        // Credit bids show the term in the title: bid_name "X" with bid_duration 6 becomes
        // "X[期限6个月]".
        if (4 == Integer.parseInt(oneBidInfo_All.data.bid_type)) {
            // 进行判断是信用标还是车(房)标
            b_name.setText(oneBidInfo_All.data.bid_name + "[期限" + oneBidInfo_All.data.bid_duration + "个月]");
        } else {
            b_name.setText(oneBidInfo_All.data.bid_name);
        }
		b_money.setText(formatMoney(oneBidInfo_All.data.bid_money));
		b_rate.setText(formatRate(oneBidInfo_All.data.bid_rate));
		b_rewards.setText(formatRate(oneBidInfo_All.data.bid_rewards));


        //日期转换
		String formatDateTime = Utils.formatDateTime(oneBidInfo_All.data.bid_effect_real_ts);
		b_effect_real_ts.setText(formatDateTime);

		// This is a string comparison, so only the exact text "0.00" shows "no cap"; any other
		// text is shown after the currency sign.
		if (oneBidInfo_All.data.bid_money_max.equals("0.00")) {

			b_max_money.setText("最高：不封顶");
		} else {
			b_max_money.setText("最高：￥" + oneBidInfo_All.data.bid_money_max);
		}
		// Types 1 to 5 map to their labels, and any other number shows the same label as type 1.
		int type = Integer.parseInt(oneBidInfo_All.data.bid_type);
		switch (type) {
		case 1:
			b_type.setText("抵押标");
			break;
		case 2:
			b_type.setText("净值标");
			break;
		case 3:
			b_type.setText("流转标");
			break;
		case 4:
			b_type.setText("信用标");
			break;
		case 5:
			b_type.setText("秒标");
			break;
		default:
			b_type.setText("抵押标");
			break;
		}

		b_detail.setText(oneBidInfo_All.data.bid_detail);
		b_repayment_detail.setText(oneBidInfo_All.data.bid_repayment_detail);
		// A non-empty bid password marks the bid as directed and shows the label; an empty one
		// hides it.
		if (oneBidInfo_All.data.bid_password.equals("")) {
			b_isemptypassword.setText("");
			b_isemptypassword.setVisibility(View.GONE);

		} else {
			b_isemptypassword.setText("定向标");
			b_isemptypassword.setVisibility(View.VISIBLE);
		}

		loginName.setText("借款人用户名:"+oneBidInfo_All.data.LoginName);
		if(!TextUtils.isEmpty(oneBidInfo_All.data.GenderID))
		gender = Integer.parseInt(oneBidInfo_All.data.GenderID);// 借款人性别
		switch (gender) {
		case 0:
			genderID.setText("性别:未知");
			break;
		case 1:
			genderID.setText("性别:男");
			break;
		case 2:
			genderID.setText("性别:女");
			break;
		default:
			break;
		}
		birthday.setText("出生日期:"+oneBidInfo_All.data.Birthday);
		// Boolean.parseBoolean is true only for "true" in any letter case; anything else, null
		// included, gives "不是".
		boolean isVips = Boolean.parseBoolean(oneBidInfo_All.data.IsVIP);
		if(isVips){
			isVip.setText("是否VIP:是");
		}else{
			isVip.setText("是否VIP:不是");
		}
		creditlevel.setText(oneBidInfo_All.data.creditlevel);
		// 认证条
		if (!Boolean.parseBoolean(oneBidInfo_All.data.IsVerifiedByProfile))
			IsVerifiedByProfile.setImageResource(R.drawable.weishenfenzheng);
		else
			IsVerifiedByProfile.setImageResource(R.drawable.home_verified);
		// Each of the five badges shows its own not-verified image unless its flag parses as true,
		// in which case all use the same verified image.
		if (!Boolean.parseBoolean(oneBidInfo_All.data.IsVerifiedByEmail))
			IsVerifiedByEmail.setImageResource(R.drawable.weiyouxiang);
		else
			IsVerifiedByEmail.setImageResource(R.drawable.home_verified);
		if (!Boolean.parseBoolean(oneBidInfo_All.data.IsVerifiedByMobileNumber))
			IsVerifiedByMobileNumber.setImageResource(R.drawable.weishoujihao);
		else
			IsVerifiedByMobileNumber.setImageResource(R.drawable.home_verified);
		if (!Boolean.parseBoolean(oneBidInfo_All.data.IsVerifiedBySpot))
			IsVerifiedBySpot.setImageResource(R.drawable.yongjingshihua);
		else
			IsVerifiedBySpot.setImageResource(R.drawable.home_verified);
		if (!Boolean.parseBoolean(oneBidInfo_All.data.IsVerifiedByVideo))
			IsVerifiedByVideo.setImageResource(R.drawable.shipinrenzheng);
		else
			IsVerifiedByVideo.setImageResource(R.drawable.home_verified);

	}

	/**
	 * 从服务器获取投标表所有数据
	 */
	private void getOneBidInfoRecord() {
		// 获取、发送所有投标记录
		// 判断是第几次请求
		oneBidRecordRequestCount = 0;
		// Fires one records request per listed bid and builds ChartsAdapter once all have reported
		// back. The cache and counter are reset first, so the completion count starts from empty.
		Contens.oneBidRecordsInfoMap.clear();
		for (int i = 0; i < useList.size(); i++) {
			final SumNotFillInfo.NotFillInfo notFillInfo = useList.get(i);
			int state1 = notFillInfo.state;
				boolean showDialog = false;
				// Only the first request passes showDialog true to the HTTP manager.
				if (i == 0) {
					showDialog = true;
				}
				HttpManager.getInstance(HomeActivity.this, showDialog).post(new OneBidRecordsRequest(HomeActivity.this, notFillInfo.bid_id,
                PreManager.instance(mContext).getToken(), "0", "0"), new OnHttpListener() {
					
					
					@Override
					public void onSuccess(Result response) {
						OneBidRecordsInfo oneBidRecordsInfo = (OneBidRecordsInfo) response;
						
							Contens.oneBidRecordsInfoMap.put(notFillInfo.bid_id, oneBidRecordsInfo);
								oneBidRecordRequestCount++;
							// The last response of the round picks the current page's records and
							// attaches a new adapter.
							if (oneBidRecordRequestCount == useList.size()) {
								oneBidRecords = Contens.oneBidRecordsInfoMap.get(oneBidInfoID);
								if (oneBidRecords != null && oneBidRecords.data != null &&oneBidRecords.data.size() > 0) {
									recordCount = oneBidRecords.data.size();
									ishavebidrecord.setVisibility(View.GONE);
								} else {
									recordCount = 0;
									ishavebidrecord.setVisibility(View.VISIBLE);
								}

								recordsAdapter = new ChartsAdapter();
								pullList.setAdapter(recordsAdapter);
							}
					}
					
					@Override
					public void onSuccessFalse() {
						// A false result takes the same path as a failure, so it is counted too.
						onFailure(null, 0, null);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// a bid whose records did not come counts as one without records
						OneBidRecordsInfo none = new OneBidRecordsInfo();
						none.data = new ArrayList<>();
						onSuccess(none);
					}
					@Override
					public void onHttpStart() {
						
					}
				});
		}
	}

	// Resets all three tabs to the plain background, black text and plain underline, then
	// highlights the given tab's background, text and underline.
	private void setTabBackground(View rltab, TextView tabtext, View underline) {

		rlTabDetail.setBackgroundResource(R.color.tab_backgroud);
		rlTabPerson.setBackgroundResource(R.color.tab_backgroud);
		rlTabTender.setBackgroundResource(R.color.tab_backgroud);

		tvTabDetail.setTextColor(getResources().getColor(R.color.black));
		tvTabPerson.setTextColor(getResources().getColor(R.color.black));
		tvTabTender.setTextColor(getResources().getColor(R.color.black));

		viewTabDetail.setBackgroundResource(R.color.tab_backgroud);
		viewTabPerson.setBackgroundResource(R.color.tab_backgroud);
		viewTabTender.setBackgroundResource(R.color.tab_backgroud);

		rltab.setBackgroundResource(R.color.background_date_liner);
		tabtext.setTextColor(getResources().getColor(R.color.tab_backgroud));
		underline.setBackgroundResource(R.color.template_line_highlight);
	}

	// Toggles the document section for non-credit bids. On expanding, one request per bid id
	// (tracked in IDList) fills both the loan document images and the mortgage pictures from the
	// same response. Collapsing goes through viewGone.
	private void loanInfoOpen() {
		if (tvLoanInfoFlag) {
			tvLoanInfoFlag = false;
			tvLoanInfo.setText("收起详细");
			if (oneBidInfoID != null && !Contens.IDList.contains(oneBidInfoID)) {
				HttpManager.getInstance(this, true).post(new BidDocsRequst(this, oneBidInfoID, PreManager.instance(this).getToken()), new OnHttpListener() {
					
					@Override
					public void onSuccess(Result response) {
						BidDocsInfo bidDocsInfo = (BidDocsInfo) response;
							Contens.IDList.add(oneBidInfoID);
							// Both sections are filled from one response, and the id is recorded
							// first so a second toggle does not repeat the request.
							updataLoanInfo(bidDocsInfo);
							updataLoanPicInfo(bidDocsInfo);
					}
					
					@Override
					public void onSuccessFalse() {
						
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						
					}
					@Override
					public void onHttpStart() {
						
					}
				});
			}
			llLoanInfo.setVisibility(View.VISIBLE);
		} else {
			viewGone();
		}
	}

	/**
	 * 设置贷款图片的listview参数
	 * @param bidDocsInfo
	 */
	protected void updataLoanPicInfo(BidDocsInfo bidDocsInfo) {
		if (bidDocsInfo != null && bidDocsInfo.data != null && bidDocsInfo.data.mortgageStaff != null) {
			int isHouse = bidDocsInfo.data.mortgageStaff.isHouse;
			int isCar = bidDocsInfo.data.mortgageStaff.isCar;
			if (isHouse == 1 && isCar == 0) {
				List<MortgageHouse> houseList = bidDocsInfo.data.mortgageStaff.houseList;
				for (int i = 0; i < houseList.size(); i++) {
					switch (i) {
					case 0:
						include1.setVisibility(View.VISIBLE);
						initLoanpicView(include1);
						showHouse(houseList, 0);
						break;
					case 1:
						include2.setVisibility(View.VISIBLE);
						initLoanpicView(include2);
						showHouse(houseList, 1);
						break;
					case 2:
						include3.setVisibility(View.VISIBLE);
						initLoanpicView(include3);
						showHouse(houseList, 2);
						break;
					}
				}
			} else if (isHouse == 0 && isCar == 1) {
				List<MortgageCar> carList = bidDocsInfo.data.mortgageStaff.carList;
				for (int i = 0; i < carList.size(); i++) {
					switch (i) {
					case 0:
						include1.setVisibility(View.VISIBLE);
						initLoanpicView(include1);
						showCar(carList, 0);
						break;
					case 1:
						include2.setVisibility(View.VISIBLE);
						initLoanpicView(include2);
						showCar(carList, 1);
						break;
					case 2:
						include3.setVisibility(View.VISIBLE);
						initLoanpicView(include3);
						showCar(carList, 2);
						break;
					}
				}
			} else if (isHouse == 1 && isCar == 1) {
				List<MortgageHouse> houseList = bidDocsInfo.data.mortgageStaff.houseList;
				// 设置房子数据
				for (int i = 0; i < houseList.size(); i++) {
					switch (i) {
					case 0:
						include1.setVisibility(View.VISIBLE);
						initLoanpicView(include1);
						showHouse(houseList, 0);
						break;
					case 1:
						include2.setVisibility(View.VISIBLE);
						initLoanpicView(include2);
						showHouse(houseList, 1);
						break;
					case 2:
						include3.setVisibility(View.VISIBLE);
						initLoanpicView(include3);
						showHouse(houseList, 2);
						break;
					}
				}
				List<MortgageCar> carList = bidDocsInfo.data.mortgageStaff.carList;
				// 设置车的数据
				for (int i = 0; i < carList.size(); i++) {
					if (houseList.size() == 1) {
						switch (i) {
						case 0:
							include2.setVisibility(View.VISIBLE);
							initLoanpicView(include2);
							// initLoanpicView just rebound llLoanPic to the view inside this
							// include, so this reveals that block's picture area.
							llLoanPic.setVisibility(View.VISIBLE);
							showCar(carList, 0);
							break;
						case 1:
							include3.setVisibility(View.VISIBLE);
							initLoanpicView(include3);
							showCar(carList, 1);
							break;
						case 2:
							include4.setVisibility(View.VISIBLE);
							initLoanpicView(include4);
							showCar(carList, 2);
							break;
						}
					} else if (houseList.size() == 2) {
						switch (i) {
						case 0:
							include3.setVisibility(View.VISIBLE);
							initLoanpicView(include3);
							llLoanPic.setVisibility(View.VISIBLE);
							showCar(carList, 0);
							break;
						case 1:
							include4.setVisibility(View.VISIBLE);
							initLoanpicView(include4);
							showCar(carList, 1);
							break;
						case 2:
							include5.setVisibility(View.VISIBLE);
							initLoanpicView(include5);
							showCar(carList, 2);
							break;
						}
					} else {
						switch (i) {
						case 0:
							include4.setVisibility(View.VISIBLE);
							initLoanpicView(include4);
							llLoanPic.setVisibility(View.VISIBLE);
							showCar(carList, 0);
							break;
						case 1:
							include5.setVisibility(View.VISIBLE);
							initLoanpicView(include5);
							showCar(carList, 1);
							break;
						case 2:
							include6.setVisibility(View.VISIBLE);
							initLoanpicView(include6);
							showCar(carList, 2);
							break;
						}
					}

				}

			}
		}
	}

	// Writes one house into whichever include initLoanpicView bound last. Picture type 5 goes to
	// the certificate row, 6 to the other-rights row and 7 to the reference row, at most three
	// slots each, with extra pictures replacing slot 3. Other types are skipped.
	private void showHouse(List<MortgageHouse> houseList, int n) {
		houseorcar_name.setText("房产");
		house_addrs_or_car_mode.setText("房屋地址:" + houseList.get(n).house_addrs);
		house_area_or_car_used_years.setText("房屋面积:" + houseList.get(n).house_area + "平方米");
		houseorcar_estimate_value.setText("总值估价:" + houseList.get(n).house_estimate_value + "元");
		houseorcar_market_value.setText("市值:" + houseList.get(n).house_market_value + "元；参考图如下:");
		houseorcar_market_reference.setText("抵押物说明:" + houseList.get(n).house_market_reference);
		List<Pictue> picList = houseList.get(n).pic;
		// An empty picture list leaves the counters and picture views as the previous item set
		// them.
		if (picList.size() > 0) {
			houseorcar_certificateCount = 0;
			houseelsepic_or_car_driverCount = 0;
			houseorcar__referenceCount = 0;
			for (Pictue pic : picList) {
				int type = Integer.parseInt(pic.bid_apply_doc_type);// 图片类型
				final String url = pic.bid_pic_url;// 图片链接
				switch (type) {
				case 5:
					houseorcar_certificate_pic.setVisibility(View.VISIBLE);
					houseorcar_certificate_pic.setText("房屋产权证");
					houseorcar_certificate_pic0.setVisibility(View.VISIBLE);
					if (houseorcar_certificateCount == 0) {
						houseorcar_certificate_pic1.setVisibility(View.VISIBLE);
						fbm.display(houseorcar_certificate_pic1, "https://" + url);
						houseorcar_certificate_pic1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else if (houseorcar_certificateCount == 1) {
						houseorcar_certificate_pic2.setVisibility(View.VISIBLE);
						fbm.display(houseorcar_certificate_pic2, "https://" + url);
						houseorcar_certificate_pic2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else {
						houseorcar_certificate_pic3.setVisibility(View.VISIBLE);
						fbm.display(houseorcar_certificate_pic3, "https://" + url);
						houseorcar_certificate_pic3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					}
					houseorcar_certificateCount++;
					break;
				case 6:
					houseelsepic_or_car_driver_pic.setVisibility(View.VISIBLE);
					houseelsepic_or_car_driver_pic.setText("房产其他项权证");
					houseelsepic_or_car_driver_pic0.setVisibility(View.VISIBLE);
					if (houseelsepic_or_car_driverCount == 0) {
						houseelsepic_or_car_driver_pic1.setVisibility(View.VISIBLE);
						fbm.display(houseelsepic_or_car_driver_pic1, "https://" + url);
						houseelsepic_or_car_driver_pic1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else if (houseelsepic_or_car_driverCount == 1) {
						houseelsepic_or_car_driver_pic2.setVisibility(View.VISIBLE);
						fbm.display(houseelsepic_or_car_driver_pic2, "https://" + url);
						houseelsepic_or_car_driver_pic2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else {
						houseelsepic_or_car_driver_pic3.setVisibility(View.VISIBLE);
						fbm.display(houseelsepic_or_car_driver_pic3, "https://" + url);
						houseelsepic_or_car_driver_pic3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					}

					houseelsepic_or_car_driverCount++;
					break;

				case 7:
					houseorcar__reference_pic.setVisibility(View.VISIBLE);
					if (houseorcar__referenceCount == 0) {
						houseorcar__reference_pic0.setVisibility(View.VISIBLE);
						fbm.display(houseorcar__reference_pic0, "https://" + url);
						houseorcar__reference_pic0.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else if (houseorcar__referenceCount == 1) {
						houseorcar__reference_pic1.setVisibility(View.VISIBLE);
						fbm.display(houseorcar__reference_pic1, "https://" + url);
						houseorcar__reference_pic1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else {
						houseorcar__reference_pic2.setVisibility(View.VISIBLE);
						fbm.display(houseorcar__reference_pic2, "https://" + url);
						houseorcar__reference_pic2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					}
					houseorcar__referenceCount++;
					break;
				}
			}
		}
	}

	// Car version of showHouse on the same bound fields. Type 7 goes to the reference row, 8 to
	// the registration row and 9 to the driving-licence row, with the same three-slot rule; other
	// types are skipped.
	private void showCar(List<MortgageCar> carList, int n) {
		houseorcar_name.setText("汽车");
		house_addrs_or_car_mode.setText("车型号:" + carList.get(n).car_mode);
		house_area_or_car_used_years.setText("车使用年限:" + carList.get(n).car_used_years + "年");
		houseorcar_estimate_value.setText("车估计价格:" + carList.get(n).car_estimate_value + "元");
		houseorcar_market_value.setText("车实际价格:" + carList.get(n).car_market_value + "元；参考图如下:");
		houseorcar_market_reference.setText("车参考网站:" + carList.get(n).car_market_reference);
		List<Pictu> picList = carList.get(n).pic;
		if (picList.size() > 0) {
			houseorcar_certificateCount = 0;
			houseelsepic_or_car_driverCount = 0;
			houseorcar__referenceCount = 0;
			for (Pictu pic : picList) {
				int type = Integer.parseInt(pic.bid_apply_doc_type);// 图片类型
				final String url = pic.bid_pic_url;// 图片链接
				switch (type) {
				case 7:
					houseorcar__reference_pic.setVisibility(View.VISIBLE);
					if (houseorcar__referenceCount == 0) {
						houseorcar__reference_pic0.setVisibility(View.VISIBLE);
						fbm.display(houseorcar__reference_pic0, "https://" + url);
						houseorcar__reference_pic0.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else if (houseorcar__referenceCount == 1) {
						houseorcar__reference_pic1.setVisibility(View.VISIBLE);
						fbm.display(houseorcar__reference_pic1, "https://" + url);
						houseorcar__reference_pic1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else {
						houseorcar__reference_pic2.setVisibility(View.VISIBLE);
						fbm.display(houseorcar__reference_pic2, "https://" + url);
						houseorcar__reference_pic2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					}
					houseorcar__referenceCount++;
					break;
				case 8:
					houseorcar_certificate_pic.setVisibility(View.VISIBLE);
					houseorcar_certificate_pic.setText("机动车登记证");
					houseorcar_certificate_pic0.setVisibility(View.VISIBLE);
					if (houseorcar_certificateCount == 0) {
						houseorcar_certificate_pic1.setVisibility(View.VISIBLE);
						fbm.display(houseorcar_certificate_pic1, "https://" + url);
						houseorcar_certificate_pic1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else if (houseorcar_certificateCount == 1) {
						houseorcar_certificate_pic2.setVisibility(View.VISIBLE);
						fbm.display(houseorcar_certificate_pic2, "https://" + url);
						houseorcar_certificate_pic2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else {
						houseorcar_certificate_pic3.setVisibility(View.VISIBLE);
						fbm.display(houseorcar_certificate_pic3, "https://" + url);
						houseorcar_certificate_pic3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					}

					houseorcar_certificateCount++;
					break;
				case 9:
					houseelsepic_or_car_driver_pic.setVisibility(View.VISIBLE);
					houseelsepic_or_car_driver_pic.setText("机动车驾驶证");
					houseelsepic_or_car_driver_pic0.setVisibility(View.VISIBLE);
					if (houseelsepic_or_car_driverCount == 0) {
						houseelsepic_or_car_driver_pic1.setVisibility(View.VISIBLE);
						fbm.display(houseelsepic_or_car_driver_pic1, "https://" + url);
						houseelsepic_or_car_driver_pic1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else if (houseelsepic_or_car_driverCount == 1) {
						houseelsepic_or_car_driver_pic2.setVisibility(View.VISIBLE);
						fbm.display(houseelsepic_or_car_driver_pic2, "https://" + url);
						houseelsepic_or_car_driver_pic2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});

					} else {
						houseelsepic_or_car_driver_pic3.setVisibility(View.VISIBLE);
						fbm.display(houseelsepic_or_car_driver_pic3, "https://" + url);
						houseelsepic_or_car_driver_pic3.setOnClickListener(new OnClickListener() {
							@Override

							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					}
					houseelsepic_or_car_driverCount++;
					break;

				}
			}
		}
	}

	// Collapses only the document info section and resets its toggle text and flag; the picture
	// section is handled separately.
	private void viewGone() {
		tvLoanInfoFlag = true;
		tvLoanInfo.setText("展开详细(多图）");
		llLoanInfo.setVisibility(View.GONE);

	}

	// Distributes loan document images by type: 1 is identity, 2 notarization, 3 contract, 4 proof
	// of funds, and every other type goes to the "other" group. Each group shows up to three
	// slots, and a fourth image replaces the third.
	private void updataLoanInfo(BidDocsInfo bidDocsInfo) {
		List<LoanDoc> loanDocData = bidDocsInfo.data.loanDocData;
		if (bidDocsInfo != null && loanDocData.size() > 0) {
			identityCount = 0;
			notarizationCount = 0;
			contractCount = 0;
			money_certificateCount = 0;
			elsepicCount = 0;
			
			for (LoanDoc loanDoc : loanDocData) {
				int type = Integer.parseInt(loanDoc.bid_apply_doc_type);// 图片类型
				final String url = loanDoc.bid_pic_url;// 图片链接
				switch (type) {
				case 1:
					identity_card.setVisibility(View.VISIBLE);
					identity_card0.setVisibility(View.VISIBLE);
					if (identityCount == 0) {
						identity_card1.setVisibility(View.VISIBLE);
						fbm.display(identity_card1, "https://" + url);
						identity_card1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else if (identityCount == 1) {
						identity_card2.setVisibility(View.VISIBLE);
						fbm.display(identity_card2, "https://" + url);
						identity_card2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else {
						identity_card3.setVisibility(View.VISIBLE);
						fbm.display(identity_card3, "https://" + url);
						identity_card3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					}
					identityCount++;
					break;

				case 2:
					notarization.setVisibility(View.VISIBLE);
					notarization0.setVisibility(View.VISIBLE);
					if (notarizationCount == 0) {
						notarization1.setVisibility(View.VISIBLE);
						fbm.display(notarization1, "https://" + url);
						notarization1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else if (notarizationCount == 1) {
						notarization2.setVisibility(View.VISIBLE);
						fbm.display(notarization2, "https://" + url);
						notarization2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else {
						notarization3.setVisibility(View.VISIBLE);
						fbm.display(notarization3, "https://" + url);
						notarization3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					}

					notarizationCount++;
					break;
				case 3:
					contract.setVisibility(View.VISIBLE);
					contract0.setVisibility(View.VISIBLE);
					if (contractCount == 0) {
						contract1.setVisibility(View.VISIBLE);
						fbm.display(contract1, "https://" + url);
						contract1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else if (contractCount == 1) {
						contract2.setVisibility(View.VISIBLE);
						fbm.display(contract2, "https://" + url);
						contract2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else {
						contract3.setVisibility(View.VISIBLE);
						fbm.display(contract3, "https://" + url);
						contract3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					}

					contractCount++;
					break;
				case 4:
					money_certificate.setVisibility(View.VISIBLE);
					money_certificate0.setVisibility(View.VISIBLE);
					if (money_certificateCount == 0) {
						money_certificate1.setVisibility(View.VISIBLE);
						fbm.display(money_certificate1, "https://" + url);
						money_certificate1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else if (money_certificateCount == 1) {
						money_certificate2.setVisibility(View.VISIBLE);
						fbm.display(money_certificate2, "https://" + url);
						money_certificate2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else {
						money_certificate3.setVisibility(View.VISIBLE);
						fbm.display(money_certificate3, "https://" + url);
						money_certificate3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					}

					money_certificateCount++;
					break;

				default:
					elsepic.setVisibility(View.VISIBLE);
					elsepic0.setVisibility(View.VISIBLE);
					if (elsepicCount == 0) {
						elsepic1.setVisibility(View.VISIBLE);
						fbm.display(elsepic1, "https://" + url);
						elsepic1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else if (elsepicCount == 1) {
						elsepic2.setVisibility(View.VISIBLE);
						fbm.display(elsepic2, "https://" + url);
						elsepic2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					} else {
						elsepic3.setVisibility(View.VISIBLE);
						fbm.display(elsepic3, "https://" + url);
						elsepic3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageDetailActivity.invok(HomeActivity.this, "https://" + url);
							}
						});
					}

					elsepicCount++;
					break;
				}

			}
		}
	}
	// Shows or hides the mortgage picture area of the include that llLoanPic currently points to,
	// swapping the toggle text.
	private void loanPicOpen() {
		if (tvLoanPicFlag) {
			tvLoanPicFlag = false;
			tvLoanPic.setText("收起详细");
			llLoanPic.setVisibility(View.VISIBLE);
		} else {
			tvLoanPicFlag = true;
			tvLoanPic.setText("展开详情(多图)");
			llLoanPic.setVisibility(View.GONE);
		}
	}

	/**
	 * 投资记录列表
	 */
	class ChartsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The header row is added separately, so a count of 0 still leaves the "no records"
			// header visible.
			return recordCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(HomeActivity.this, R.layout.charts_item, null);
				holder = new ViewHolder();
				holder.onebid_loginname = (TextView) convertView.findViewById(R.id.onebid_loginname);
				holder.onebid_invest_money = (TextView) convertView.findViewById(R.id.onebid_invest_money);
				holder.onebid_exchange_money = (TextView) convertView.findViewById(R.id.onebid_exchange_money);
				holder.onebid_ts_submit = (TextView) convertView.findViewById(R.id.onebid_ts_submit);
				holder.onebid_expect_interest = (TextView) convertView.findViewById(R.id.onebid_expect_interest);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are filled only while the current bid has records; otherwise the inflated row
			// keeps its layout text.
			if (oneBidRecords != null && oneBidRecords.data.size() > 0) {
				holder.onebid_loginname.setText(oneBidRecords.data.get(position).LoginName);
				holder.onebid_invest_money.setText(oneBidRecords.data.get(position).invest_money);
				holder.onebid_exchange_money.setText(oneBidRecords.data.get(position).exchange_money);
				holder.onebid_ts_submit.setText(oneBidRecords.data.get(position).ts_submit);
				holder.onebid_expect_interest.setText(oneBidRecords.data.get(position).expect_interest);
			}

			return convertView;
		}
	}

	// Caches the five row TextViews so each inflated row is searched once and then reused through
	// its tag.
	private static class ViewHolder {
		TextView onebid_loginname;
		TextView onebid_invest_money;
		TextView onebid_exchange_money;
		TextView onebid_expect_interest;
		TextView onebid_ts_submit;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		isOnResume = false;
		Contens.oneBidRecordsInfoMap.clear();
		Contens.IDList.clear();
		sensorManager.unregisterListener(sensorEventListener);
	}


	/**
	 * 回来精确的时间计算
	 */
	private boolean toMinOver = false;
	// Starts the background countdown. The task runs at once and then every second on the Timer
	// thread, decrementing backTime from 120; reaching 0 sets toMinOver and stops the timer.
	// Example: the first run brings it to 119, so about 119 seconds after leaving, a later
	// onResume shows the lock.
	private boolean isbackTime(){
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				backTime--;
				System.out.println("homeactivity中的backtime::::::::"+backTime);
				if(backTime==0){
					System.out.println("backtime::::::::"+backTime);
					toMinOver = true;
					timer.cancel();
				}
			}
		}, 0, 1000);
		return toMinOver;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isOnResume = true;
		MobclickAgent.onResume(this);
		System.out.println("主界面可视aaaaaa.......");
		backTime = 120;
		if(timer!=null){
			timer.cancel();
			timer = null;
		}

		// An empty stored lock means no pattern is set, so there is nothing to unlock.
		if ("".equals(PreManager.instance(this).getLock())) {
			System.out.println("主界面可视 bbbbbbbbb.......");
		} else {
			System.out.println("主界面可视fffffff.......");
			if(Contens.isLoke){
				Contens.isLoke = false;
				// Returning before the countdown ends leaves toMinOver false, so no lock screen
				// appears.
				if(toMinOver){
					toMinOver = false;
					LockSetupActivity.invoke(this, 1);
				}
				System.out.println("主界面可视ddddddddddddd.......");
			}
		}
		//箭头动画
		showTwoArrow();
		// Registers at game rate; the listener drops samples closer than 100 ms, and onPause
		// unregisters it.
		if (sensorManager != null) {
			sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	// Resets the shake state; lasttime 0 makes the next event a new baseline.
	private void inityaoyiyao() {
		lastX = 0;
		lastY = 0;
		lastZ = 0;
		lasttime = 0;
		total = 0;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (Contens.isToubiao) {
			fragments.clear();
			initData();
			pageAdapter.notifyDataSetChanged();
			Contens.oneBidRecordsInfoMap.clear();
		}
	}

	// Trigger level for the summed movement. Each sample adds the absolute change per axis, with
	// changes under 1 counted as 0.
	private int shakeThreshold = 200;
    private int state4Count = 0;

    private SensorEventListener sensorEventListener = new SensorEventListener() {
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (lasttime == 0) {
				lastX = event.values[0];
				lastY = event.values[1];
				lastZ = event.values[2];
				lasttime = System.currentTimeMillis();
			} else {
				long currenttime = System.currentTimeMillis();
				if (currenttime - lasttime >= 100) {
					float x = event.values[0], y = event.values[1], z = event.values[2];
					float dx = Math.abs(lastX - x);
					float dy = Math.abs(lastY - y);
					float dz = Math.abs(lastZ - z);
					if (dx < 1)
						dx = 0;
					if (dy < 1)
						dy = 0;
					if (dz < 1)
						dz = 0;
					float shake = dx + dy + dz;
					if (shake == 0) {
						inityaoyiyao();
					}
					total += shake;

					// Invests only when quick-invest is armed and the page on screen is the armed
					// bid. The shake state is reset whether or not it fires.
					if (total >= shakeThreshold) {
						// 摇一摇触发秒投，振动100毫秒
						if (app.ismiaotou) {
							if (TextUtils.equals(oneBidInfoID, app.miaotouBiaoID)) {
								miaotoubiao();
								vibrator.vibrate(100);
							}
						}
						inityaoyiyao();
					} else {
						lastX = event.values[0];
						lastY = event.values[1];
						lastZ = event.values[2];
						lasttime = System.currentTimeMillis();
					}
				}
			}
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
		
	};
	// Works out the quick-invest amount. The starting amount is the smaller of the bid's remaining
	// amount and the available balance. If an amount was saved, that amount is used instead,
	// capped at the starting amount. Example: remaining 1000 and balance 300 give 300; a saved
	// "500" is capped to 300, and a saved "100" gives 100. Below 50 no request is sent.
	private void miaotoubiao() {
		Float initMoney = (oneBidInfo_All.data.moneyCanInvest <= Float.parseFloat(Contens.can_use_account) ? oneBidInfo_All.data.moneyCanInvest : Float
				.parseFloat(Contens.can_use_account));
        float savedMoney = Float.parseFloat(sp.getString("miaotoujine", initMoney+"")) > initMoney?initMoney : Float
                .parseFloat(sp.getString("miaotoujine", initMoney+""));
		float miaotouMoney = !sp.getBoolean("issetmiaotoujine", false)?initMoney:savedMoney;
		setMoney = miaotouMoney;
		if (miaotouMoney < 50) {
			Toast toast = Toast.makeText(this, "您的账户资金不足", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, toast.getXOffset() / 2, 200);
			toast.show();
		} else {
			// 访问后台投标借口
			HttpManager.getInstance(HomeActivity.this, true).post(new ToubiaoRequest(HomeActivity.this, oneBidInfo_All.data.bid_id, PreManager.instance(this).getToken(), setMoney + "",
					Contens.mobilePwd, "", "1"), new OnHttpListener() {

				@Override
				public void onSuccess(Result response) {
					ToubiaoInfo toubiaoInfo = (ToubiaoInfo) response;
					// The cached balance is replaced with the one returned, so the next quick
					// invest is sized against it.
					Contens.can_use_account = toubiaoInfo.data.account_can_use;
					dialog = new Dialog(HomeActivity.this, R.style.MyDialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					View view = View.inflate(HomeActivity.this, R.layout.dialog_show, null);
					TextView dialog_hindtext1 = (TextView) view.findViewById(R.id.dialog_hindtext1);
					TextView dialog_hindtext = (TextView) view.findViewById(R.id.dialog_hindtext);
					TextView dialog_hindtext2 = (TextView) view.findViewById(R.id.dialog_hindtext2);
					dialog_hindtext2.setVisibility(View.VISIBLE);
					dialog_hindtext2.setText("成交金额（元）：" + toubiaoInfo.data.exchange_money);
					dialog_hindtext1.setText("恭喜您,出借成功！");
					dialog_hindtext.setText("投资金额（元）：" + toubiaoInfo.data.invest_money);
					View rlDialogOk = view.findViewById(R.id.rl_dialog_ok);
					rlDialogOk.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clears the armed quick-invest state, then records this bid as the
							// quick-invest target so the relaunched screen's initData opens its
							// page.
							dialog.dismiss();
							progressFragment.isMiaoTou = false;
							app.miaotouBiaoID = null;
							app.ismiaotou = false;
							Contens.isMiaoToubiao = false;
							app.setMiaoTouoneBidInfoID(oneBidInfoID);
							app.setMiaotouOnebidInfo(true);
							HomeActivity.invoke(HomeActivity.this);
						}
					});
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.show();
				}
				@Override
				public void onSuccessFalse() {

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					
				}
				@Override
				public void onHttpStart() {
					
				}
			});
		}
	}
	Animation mAnimation = null;
	/**双箭头动画*/
	private void showTwoArrow() {
		// Shows both swipe arrows, then four seconds later starts the alpha animation on them and
		// sets them to GONE.
		iv_arrow_left.setVisibility(View.VISIBLE);
		iv_arrow_right.setVisibility(View.VISIBLE);

		new Handler(){

			@Override
			public void handleMessage(Message msg) {
				mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha);

				iv_arrow_left.startAnimation(mAnimation);
				iv_arrow_left.setVisibility(View.GONE);

				iv_arrow_right.setAnimation(mAnimation);
				iv_arrow_right.setVisibility(View.GONE);
			}
		}.sendEmptyMessageDelayed(0, 4 * 1000);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			// 分享成功后请求一次秒投特权
			long timestamp = System.currentTimeMillis();
			String md5Str = MD5Utils.getMD5Str("YOUR_SHARE_SIGN_SALT" + PreManager.instance(mContext).getToken() + "0" + timestamp);
			GetSecondRequest.getSectond(this, PreManager.instance(mContext).getToken(), "0", "" + timestamp, md5Str, new OnHttpListener() {

				@Override
				public void onSuccessFalse() {

				}

				@Override
				public void onSuccess(Result result) {
					Utils.showToast(HomeActivity.this.mContext.getApplicationContext(), "分享成功,获得一次秒投特权");
				}

				@Override
				public void onHttpStart() {

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {

				}
			});
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Utils.showToast(mContext.getApplicationContext(),"分享失败！");
			break;
		}
	}

	/**
	 * 预热中的标（第一个预热标以外的）。静态类：support库的FragmentTransaction不接受匿名的Fragment类
	 */
	public static class PreheatFragment extends ProgressFragment {
		/**
		 * Field initializers run after super(info2) returns, so this reads the inherited
		 * oneBidInfo as ProgressFragment's constructor left it.
		 */
		private final OneBidInfo info2 = oneBidInfo;

		public PreheatFragment(OneBidInfo info2) {
			super(info2);
		}

		/**
		 * Initialized after info2 in textual order, so info2 is already set when these run.
		 */
		private String oneBidInfoID = info2.data.bid_id;
		private String date = info2.data.bid_effect_real_ts;

		@Override
		public void setCircleProgressBarColor() {
			circleProgressBar.setCentralityColor(0xffdcdcdc);
			circleProgressBar.setPathBorderColor(0xffdcdcdc);
			circleProgressBar.setArcColors(new int[] { 0xffdcdcdc, 0xffdcdcdc, 0xffdcdcdc, 0xffdcdcdc });
		}

		@Override
		public void initFragmentData() {
			stepText.setText("预热中");
			altogetherText.setText("......");
		}
		@Override
		public void setState() {
			// Reports state 4 to ProgressFragment; FirstPreheatFragment reports 100 instead.
			super.state = 4;
		}

		@Override
		public String getOneBidInfoID() {
			return oneBidInfoID;
		}
		@Override
		public void setCircleProgress() {
			// A preheating bid has no investments yet, so the ring starts empty.
			circleProgressBar.setProgress(0);
		}
		@Override
		public String getDate() {
			return date;
		}
	}

	/**
	 * 第一个预热标：倒计时，可秒投。静态类：support库的FragmentTransaction不接受匿名的Fragment类
	 */
	public static class FirstPreheatFragment extends ProgressFragment {
		private final OneBidInfo info2 = oneBidInfo;

		public FirstPreheatFragment(OneBidInfo info2) {
			super(info2);
		}

		private String oneBidInfoID = info2.data.bid_id;
		private String date = info2.data.bid_effect_real_ts;

		@Override
		public void setCircleProgressBarColor() {
			// Uses separate colors when this bid is the armed quick-invest target; otherwise it
			// uses the same colors as PreheatFragment.
			if (TextUtils.equals(app.miaotouBiaoID, info2.data.bid_id) && app.ismiaotou) {
				circleProgressBar.setCentralityColor(0xffb7b7b7);
				circleProgressBar.setPathBorderColor(0xffb7b7b7);
				circleProgressBar.setArcColors(new int[] { 0xffb7b7b7, 0xffb7b7b7, 0xffb7b7b7, 0xffb7b7b7 });
			} else {
				circleProgressBar.setCentralityColor(0xffdcdcdc);
				circleProgressBar.setPathBorderColor(0xffdcdcdc);
				circleProgressBar.setArcColors(new int[] { 0xffdcdcdc, 0xffdcdcdc, 0xffdcdcdc, 0xffdcdcdc });
			}
		}

		@Override
		public String getOneBidInfoID() {
			return oneBidInfoID;
		}
		@Override
		public void setCircleProgress() {
			circleProgressBar.setProgress(0);
		}
		@Override
		public void setState() {
			// Reports 100 instead of 4. initData's page choice reads the raw state from
			// getOneBidInfo, not this value.
			super.state = 100;
		}

		@Override
		public void initFragmentData() {
			// The armed quick-invest bid shows the quick-invest label; any other first preheating
			// bid shows the invest-now label. Both wait for the start.
			if (info2.data.bid_id.equals(app.miaotouBiaoID)) {
				stepText.setText("秒投");
				altogetherText.setText("请等待");
			} else {
				stepText.setText("立即出借");
				altogetherText.setText("请等待");
			}
		}

		@Override
		public String getDate() {
			return date;
		}
	}

	/**
	 * 已满标。静态类：support库的FragmentTransaction不接受匿名的Fragment类
	 */
	public static class FullFragment extends ProgressFragment {
		private final OneBidInfo info2 = oneBidInfo;

		public FullFragment(OneBidInfo info2) {
			super(info2);
		}

		public String oneBidInfoID;
		public String date;
		/**
		 * Shadows ProgressFragment's state. The instance block below copies the bid's raw state
		 * (7, 10 or 15) into it, and setState passes it on.
		 */
		public int state;
		{
			// An instance initializer runs after the info2 initializer above, in textual order, so
			// info2 is set here.
			oneBidInfoID = info2.data.bid_id;
			date = info2.data.bid_effect_real_ts;
			state = info2.data.state;
		}

		@Override
		public void setCircleProgressBarColor() {
			circleProgressBar.setCentralityColor(0xff848484);
			circleProgressBar.setPathBorderColor(0xff848484);
			circleProgressBar.setArcColors(new int[] { 0xff848484, 0xff848484, 0xff848484, 0xff848484 });
		}

		@Override
		public String getOneBidInfoID() {
			return oneBidInfoID;
		}

		@Override
		public void setCircleProgress() {
			// A full bid always shows a complete ring.
			circleProgressBar.setProgress(100);
		}
				
		@Override
		public void initFragmentData() {
			stepText.setText("已满标");
			altogetherText.setText("该标已满");
		}
		@Override
		public void setState() {
				super.state = state;
		}

		@Override
		public String getDate() {
			return date;
		}
	}

	/**
	 * 投资中的标。静态类：support库的FragmentTransaction不接受匿名的Fragment类
	 */
	public static class InvestingFragment extends ProgressFragment {
		private final OneBidInfo info2 = oneBidInfo;

		public InvestingFragment(OneBidInfo info2) {
			super(info2);
		}

		public String oneBidInfoID = oneBidInfo.data.bid_id;
		public String date = oneBidInfo.data.bid_effect_real_ts;
		/**
		 * Parsed once and truncated toward zero: "50.75" becomes 50. It drives the colors and
		 * setState.
		 */
		public int investedMoney = (int) Float.parseFloat(oneBidInfo.data.investedMoney);
				
		@Override
		public void setCircleProgressBarColor() {
			// The armed quick-invest bid gets its own colors. A bid the user has invested in gets
			// another color plus arcColors. Otherwise no color is set here.
			if (oneBidInfoID.equals(app.miaotouBiaoID) && app.ismiaotou){
					circleProgressBar.setCentralityColor(0xffffb506);
					circleProgressBar.setPathBorderColor(0xffffb506);
					circleProgressBar.setArcColors(new int[]{0xffffb506,0xffffb506,0xffffb506,0xffffb506});
			} else {
				if (investedMoney > 0) {
					circleProgressBar.setCentralityColor(0xff02b4fe);
					circleProgressBar.setPathBorderColor(0xff02b4fe);
					circleProgressBar.setArcColors(arcColors);
				}
			}

		}

		@Override
		public void initFragmentData() {
			// Recomputed locally with the same truncation. Example: invested 50 with 200 still
			// open shows "继续出借"; with 0 open, "不能出借"; nothing invested shows "立即出借". The armed bid
			// shows the quick-invest label whatever the amounts.
			int investedMoney = (int) Float.parseFloat(info2.data.investedMoney);
			Float moneyCanInvest = info2.data.moneyCanInvest;
			if (oneBidInfoID.equals(app.miaotouBiaoID)) {
				stepText.setText("秒投");
				altogetherText.setText("您已投：" +info2.data.investedMoney);
			} else {
				if (investedMoney > 0 && moneyCanInvest > 0) {
					stepText.setText("继续出借");
					altogetherText.setText("您已投：" +info2.data.investedMoney);
				} else if (investedMoney > 0 && moneyCanInvest == 0) {
					stepText.setText("不能出借");
					altogetherText.setText("您已投：" +info2.data.investedMoney);
				} else {
					stepText.setText("立即出借");
					altogetherText.setText("您已投：" +info2.data.investedMoney);
				}
			}
		}

		@Override
		public String getOneBidInfoID() {
			return oneBidInfoID;
		}
		@Override
		public void setCircleProgress() {
			// Progress is the completed share truncated to a whole percent: 2550 of 10000 gives
			// 25.5, shown as 25. A bid_money of 0 makes the division infinite or NaN, and the cast
			// then yields Integer.MAX_VALUE or 0.
			float sumMoney = Float.parseFloat(info2.data.bid_money);
			float completeMoney = Float.parseFloat(info2.data.bid_complete_money);
			circleProgressBar.setProgress((int) ((completeMoney / sumMoney) * 100));
		}
		@Override
		public void setState() {
			// Reports 81 for a bid the user has invested in and 8 otherwise, based on the
			// truncated investedMoney.
			if (investedMoney > 0) {
				// 投过标的标
				super.state = 81;
			} else {
				// 没投过标的标
				super.state = 8;
			}
		}
				
		@Override
		public String getDate() {
			return date;
		}
	}

}
