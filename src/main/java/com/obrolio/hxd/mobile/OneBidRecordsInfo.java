/*
 * Gson target for one bid's investment records: a list of entries with submit time, amount,
 * expected interest, investor name and exchange amount.
 */
package com.obrolio.hxd.mobile;

import java.util.List;

public class OneBidRecordsInfo extends Result {
	public boolean ok;
	public List<OneRecord> data;
	
	public class OneRecord{
		// 投资时间
		public String ts_submit;
		// 投资金额
		public String invest_money;
		// 应收利息(预期利息)
		public String expect_interest;
		// 投资人
		public String LoginName;
		// 兑换金额
		public String exchange_money;
	}

	private static final long serialVersionUID = 1L;

  
}
