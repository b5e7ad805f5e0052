/*
 * Gson target whose data is a single int.
 */
package com.obrolio.hxd.mobile;

/** 秒投投资情况
 */
public class SecondTouInfo  extends Result{
	public boolean ok;
	public int data;
	private static final long serialVersionUID = 1L;

}
