/*
 * Parses only a reply's data field, as text for error toasts.
 */
package com.obrolio.hxd.mobile;

/**
 * 返回FALSE时，提示语句
 *
 */
public class DataMessage {
	public String data;
}
