/*
 * Gson target for bids not yet filled: a list holding end time, completed and total money, id,
 * name, and an int state.
 */
package com.obrolio.hxd.mobile;

import java.util.List;

public class SumNotFillInfo extends Result {
	public boolean ok;
	public List<NotFillInfo> data;
	
	public class NotFillInfo{
		//截至时间
		public String bid_end_ts;
		//已经投资总金额
		public String bid_complete_money;
		//标的ID
		public String bid_id;
		//投资期限
		public String bid_effect_real_ts;
		//标的类别
		public int state;
		//可投资总金额
		public String bid_money;
		//借款标名称
		public String bid_name;
	}

	private static final long serialVersionUID = 1L;


}
