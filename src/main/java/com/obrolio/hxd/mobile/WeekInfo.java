/*
 * Gson target for a weekly list; each entry has a bid id, a login name, an int status and a total
 * amount.
 */
package com.obrolio.hxd.mobile;

import java.util.List;

public class WeekInfo extends Result{
	public boolean ok;
	public List<Weeks> data;
	public class Weeks{
		public String bid_id;
		public String loginName;
		public int status;
		public String total_amount;
	}
	private static final long serialVersionUID = 1L;

}
