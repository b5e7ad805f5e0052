package com.obrolio.hxd.request;

public class CommonURL {
	/**
	 * This is the shared base; every getUrl appends its own path to it.
	 */
	public static String getCommonAPP(){
		return "https://app.lending-platform.example";
	}
}
