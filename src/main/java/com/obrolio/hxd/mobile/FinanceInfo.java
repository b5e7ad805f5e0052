/*
 * Gson target for platform finance figures. data groups three objects, today's, platform-wide and
 * expiration values, each a set of string fields named after the reply's keys.
 */
package com.obrolio.hxd.mobile;

public class FinanceInfo extends Result {
	public boolean ok;
	public Finance data;
	public class Finance{
		public Expiration expiration;
		public Platform platform;
		public Today today;
	}	
	/**
	 * Today, Platform and Expiration are declared directly in FinanceInfo, not inside Finance; the
	 * JSON nesting comes from Finance's fields, not from where the classes are declared.
	 */
	public class Today{
		public String bid_money_sum;
		//投资总人数
		public String user_invest_count;
		public String exchange_money_count;
		public String exchange_money_sum;
	}
	public class Platform{
		public String income_money_sum;
		public String exchange_money_sum;
		public String account_guarantee_sum;
		public String user_invest_profit;
	}
	public class Expiration{
		public String overduerepay;
		public String repayplan;
		public String lesstendays;
		public String oventtendays;
	}
	
	
	private static final long serialVersionUID = 1L;

}
