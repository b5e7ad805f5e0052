/*
 * Gson target for the second step, carrying the token used to set a new password.
 */
package com.obrolio.hxd.mobile;

/**
 * 忘记账号时，第二步返回的reset token
 */
public class ForgetStepSecdInfo extends Result {

	private static final long serialVersionUID = 1L;
	public boolean ok;
	public ForgetSecd data;
	public class ForgetSecd{
		//重置用户密码 token
		public String setPasswordToken;
	}

}
