/*
 * Gson target for the account capital summary; data holds balances, frozen amounts and income sums
 * as strings.
 */
package com.obrolio.hxd.mobile;

public class OutLineInfo extends Result {
	private static final long serialVersionUID = 1L;

	public boolean ok;
	
	public  Capital data;
	
	/**
	 * 账户余额
	 * 可投余额
	 * 冻结余额
	 * 冻结投资
	 * 待收本金
	 * 待收利息
	 */
	public class Capital{
		//可用金额（account_total - account_freeze_invest - account_freeze_cash）
		public String account_can_use;
		//总金额
		public String account_total;
		//冻结投资金额
		public String account_freeze_invest;
		//提现冻结金额
		public String account_freeze_cash;
		//收益本金
		public String income_principal_sum;
		//收益利息
		public String income_interest_sum;
		public String oldcollection;
	};

	/**
	 * Labels the output CapitalInfo. data prints in Object's default form because Capital has no
	 * toString, and super.toString() adds the default form of this object.
	 */
	@Override
	public String toString() {
		return "CapitalInfo [ok=" + ok + ", data=" + data + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

	

}
