/*
 * Gson target for a credit reply: ok, then data with a credit flag, an expected effect time and
 * loan document pictures, all stored as strings.
 */
package com.obrolio.hxd.mobile;

import java.util.List;

public class CreditInfo extends Result {
	public boolean ok;
	public Credit data;
	public class Credit{
		public String iscredit;
		public String bid_effect_expect_ts;
		public List<LoanDocData> loanDocData;
		public class LoanDocData{
			public String bid_apply_doc_id;
			public String bid_apply_doc_type;
			public String bid_apply_doc_type_name;
			public String bid_pic_url;
		} 
	}
	private static final long serialVersionUID = 1L;

}
