/*
 * Holds process-wide state in public static fields that screens read and write to pass values to
 * each other. This includes the user name and avatar, quick-bid ids and bid info, and the isLoke
 * flag that BaseActivity sets when the app goes to the background and clears on resume. Values
 * last only as long as the process does.
 */
package com.obrolio.hxd;

import android.net.ConnectivityManager;

import com.obrolio.hxd.mobile.OneBidInfo;
import com.obrolio.hxd.mobile.OneBidRecordsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Contens {

	public static ConnectivityManager connectivityManager; // 用来检测wifi和数据网络是否连接
	// 获取用户名和头像
	public static String usename;
	public static String avatar;
	// 自己输入的随机密码
	public static String mobilePwd;
	// 判断是否设置手机密码
	public static String hasMobilePassword;
	// 保存可用资金
	public static String can_use_account;
	// 判断是否认证手机号
	public static String isVerifiedByMobileNumber;
	// 判断是否 身份验证
	public static String isVerifiedByProfile;
	// 保存用户名
	public static String forgetUsename;
	// 设置金额
	public static String setMoney;
	// 秒投优惠券 投标组id
	public static String miaotouBiaoID;
	//用来存储秒投id
	public static List<String> IDList = new ArrayList<String>();
	
	public static Map<String,OneBidRecordsInfo> oneBidRecordsInfoMap = new HashMap<String,OneBidRecordsInfo>();

	// 新手第一次设置 手势密码时 隐藏
	public static boolean isFirstSetMobilepwd = true;
	
	/**
	 * The maps and IDList are created once and never reassigned here, so every screen works on the
	 * same instances.
	 */
	public static Map<String,OneBidInfo> useMap = new HashMap<String,OneBidInfo>();


	// 判断是否点击了投标
	public static boolean isToubiao = false;
	// 判断是否行秒投标
	public static boolean isMiaoToubiao = false;
	public static boolean timer = false;

	/*
	 * 当前的标信息，用于页面间传值
	 */
	public static OneBidInfo cutentOnebidInfo;
	/*
	 * 向更多详情返回上级页面时，是否进行刷新操作
	 */
	public static boolean ispullRefresh = false;
	/*
	 * 准备秒投
	 */
	public static boolean isPrepareMiaotou = false;
	/*
	 * 如果进行秒投就不计时
	 */
	public static boolean isTimer = true;
	/* 标的加息卷识别 */
	// 加息卷 为6 没加息卷 10
	public static int Wxqu = 10;
	/* 判断是否进行了分享 */
	public static boolean isShare = false;
	/*
	 * 极光推送 id
	 */
	public static String Jpush_registrationID;

	// 邀请链接
	public static String inviteLink;

	/*
	 * 应用退到后台后，返回时是否需要检查手势密码
	 */
	public static boolean isLoke = false;

}
