/*
 * Gson target for account transactions: ok plus a list of entries, each holding direction,
 * description, amount and submit time as strings.
 */
package com.obrolio.hxd.mobile;

import java.util.List;

public class DetailInfo extends Result {

	private static final long serialVersionUID = 1L;

	public boolean ok;
	public List<Detail> data;
	
	public class Detail{
		//import,export    (交易类型，import-入账，export-出账)
		public String io;
		//交易描述
		public String money_op;
		//交易金额（人民币）
		public String money_amount;
		//交易时间
		public String ts_submit;
	}
}
