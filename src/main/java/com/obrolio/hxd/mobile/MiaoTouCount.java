/*
 * Gson target whose data object holds a single integer count.
 */
package com.obrolio.hxd.mobile;

/** 秒投次数
 */
public class MiaoTouCount extends Result {
	public boolean ok;
	public MiaoTou data;
	 
	public class MiaoTou{
		public int count;
	}
	private static final long serialVersionUID = 1L;

}
