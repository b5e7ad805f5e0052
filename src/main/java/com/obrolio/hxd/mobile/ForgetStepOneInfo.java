/*
 * Gson target for the first forgot-account step, carrying the mobile number and a forgot token.
 */
package com.obrolio.hxd.mobile;

/**
 * 忘记账号第一步返回的信息：手机号码  和忘记密码token
 */
public class ForgetStepOneInfo extends Result {
	
	public boolean ok;
	public ForgetOne data;
	public class ForgetOne{
		public String mobileNumber;
		public String forgotToken;
	}
	private static final long serialVersionUID = 1L;

}
