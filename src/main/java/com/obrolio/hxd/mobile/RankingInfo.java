/*
 * Gson target for a ranking list; each entry has a rank, a login name and an exchange money sum as
 * strings.
 */
package com.obrolio.hxd.mobile;

import java.util.List;

public class RankingInfo extends Result {
	public boolean ok;
	public List<Ranking> data;
	
	public class Ranking{
		public String rank;
		public String loginName;
		public String exchange_money_sum;
	}

	private static final long serialVersionUID = 1L;

}
