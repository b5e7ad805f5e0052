/*
 * Gson target whose data holds the server-client time difference as a string.
 */
package com.obrolio.hxd.mobile;

/** 服务器和客户端的时间差
 */
public class DiffTimeInfo extends Result {

	private static final long serialVersionUID = 1L;
	public boolean ok;
	//相差的毫秒数
	public String data;
}
