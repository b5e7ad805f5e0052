/*
 * Parses only a reply's ok field; if ok is absent it stays false.
 */
package com.obrolio.hxd.mobile;

/** 请求错误返回结构 */
public class DataError {

	public boolean ok;

}
