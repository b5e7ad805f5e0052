package com.obrolio.hxd.request;

public class CommonURL {
	/**
	 * This is the shared base; every getUrl appends its own path to it. The system property
	 * hxd.server points it at another server.
	 */
	public static String getCommonAPP(){
		return System.getProperty("hxd.server", "https://app.lending-platform.example");
	}
}
