package com.obrolio.hxd.request;

public class CommonURL {
	/**
	 * This is the shared base; every getUrl appends its own path to it. The system property
	 * hxd.server points it at another server.
	 */
	public static String getCommonAPP(){
		return System.getProperty("hxd.server", "https://app.lending-platform.example");
	}

	/** The other version's base of its newer API (NewHXApi); hxd.server points it elsewhere too. */
	public static String getCommonAPP(int which){
		return System.getProperty("hxd.server", "https://api.lending-platform.example");
	}

	/** The other version's base of its node service (NodeHXApi); hxd.server points it elsewhere too. */
	public static String getNodeCommonAPP(){
		return System.getProperty("hxd.server", "https://node.lending-platform.example");
	}
}
