/*
 * Gson target for the logged-in user. data carries the session token, name, avatar, invite link,
 * IDs, balance, and the verification and gender values, mostly as strings.
 */
package com.obrolio.hxd.mobile;

public class UserInfo extends Result {
	
	public boolean ok;
	
	public  User data;
	
	public class User{
		public  String token;
		public  String userName;
		public String IsVerifiedByProfile;
		public  String inviteLink;
		public  String avater;
		//1：已经设置过支付密码,0:没有设置
		public String hasMobilePassword;
		public  String userID;
		public  String account_can_use;
		public String IsVerifiedByMobileNumber;
		//会员性别，null 未知，1男，2女
		public String genderID;
	}
	
	private static final long serialVersionUID = 1L;

}
