package com.obrolio.hxd.mobile;

/** 设置支付密码后返回的结果
  * 如果设置的key 为 hasMobilePassword 返回true
 */
public class UserSetpwdInfo  extends Result{

	private static final long serialVersionUID = 1L;
	public boolean ok;
	/**
	 * Stays false when the response omits data.
	 */
	public boolean data=false;

}
