package com.obrolio.hxd.mobile;

import java.io.Serializable;

public class OneBidInfo extends Result {
	public boolean ok;
	public OneInfo data;
	
	/**
	 * As a non-static inner class, serializing it also writes the enclosing OneBidInfo, which is
	 * Serializable through Result.
	 */
	public class OneInfo implements Serializable{

		//个人用户登陆ID
		public String PassportID;
		//最高投资金额
		public String bid_money_max;
		//是否VIP，1为是，0否
		public String IsVIP;
		//最低投资金额
		public String bid_money_min;
		//个人认证-视频认证,1通过；0没有通过
		public String IsVerifiedByVideo;
		//个人认证-基本资料认证,1通过；0没有通过
		public String IsVerifiedByProfile;
		//个人用户名
		public String LoginName;
		//个人认证-邮箱认证,1通过；0没有通过
		public String IsVerifiedByEmail;
		//个人认证-手机认证,1通过；0没有通过
		public String IsVerifiedByMobileNumber;
		//投资进行中总金额
		public Float moneyCanInvest;
		//个人性别
		public String GenderID;
		//投资数量
		public String investCount;
		//标的ID
		public String bid_id;
		//实际完成时间
		public String bid_effect_real_ts;
		//最晚投资天数
		public String bid_end_ts;
		//标的利率
		public String bid_rate;
		//已经投资总金额
		public String investedMoney;
		//标的描述
		public String bid_detail;
		//个人认证-实地认证
		public String IsVerifiedBySpot;
		//借款标名称
		public String bid_name;
		//个人生日
		public String Birthday;
		//期限（天，因不同标的类型，会不同）
		public String bid_duration;
		//可投资总金额
		public String bid_money;
		//借款标写入的投资限制密码
		public String bid_password;
		//借款类型ID
		public String bid_type;
		//标的类别
		public int state;
		//借款还款详细信息
		public String bid_repayment_detail;
		//用户信用等级
		public String creditlevel;
		//所需完成总金额
		public String bid_complete_money;
		//投资返奖比例(投资人携带码的企业返佣比例)
		public String bid_rewards;
	}
	private static final long serialVersionUID = 1L;

}
