/*
 * Gson target for a list of notices. Fields such as ArticleID keep the reply's capitalized keys,
 * because Gson matches names exactly.
 */
package com.obrolio.hxd.mobile;

import java.util.List;

public class NoticeInfo extends Result {
	
	public boolean ok;
	
	public List<Notice> data;
	public class Notice{
		public String ArticleID;
		public String CategoryID;
		public String PlaceID;
		public String CommendTitle;
		public String Summary;
		public String ThumbPath;
		public String AddTime;
	}
	
	private static final long serialVersionUID = 1L;

}
