/*
 * Gson target for a bid's supporting documents: ok plus data holding a list of loan document
 * pictures and a mortgage section. The mortgage section lists mortgaged cars and houses, each with
 * its own picture list. Field names match the reply's keys exactly, because Gson fills fields by
 * name.
 */
package com.obrolio.hxd.mobile;

import java.util.List;

/**
 * 标的证明文档
 */
public class BidDocsInfo extends Result {

	private static final long serialVersionUID = 1L;
	public boolean ok;
	public BidDoc data;
	/**
	 * The nesting of these inner classes mirrors the nesting of the JSON objects.
	 */
	public class BidDoc{
		public List<LoanDoc> loanDocData;
		public MortgageStaff mortgageStaff;
		public class LoanDoc{
			public String bid_apply_doc_id;
			public String bid_apply_doc_type;
			public String bid_apply_doc_type_name;
			public String bid_pic_url;
		}
		/**
		 * The car and house lists are separate fields, each parsed into its own element type.
		 */
		public class MortgageStaff{
			public int isCar;
			public int isHouse;
			public List<MortgageCar> carList;
			public List<MortgageHouse> houseList;
			public class MortgageCar{
				public String bid_id;
				public String car_estimate_value;
				public String car_id;
				public String car_market_reference;
				public String car_market_value;
				public String car_mode;
				public String car_used_years;
				public List<Pictu> pic;
				/**
				 * Same four fields as LoanDoc, but declared as a separate class under each owner.
				 */
				public class Pictu{
					public String bid_apply_doc_id;
					public String bid_apply_doc_type;
					public String bid_apply_doc_type_name;
					public String bid_pic_url;
				}
			}
			public class MortgageHouse{
				public String bid_id;
				public String city;
				public String district;
				public String house_addrs;
				public String house_area;
				public String house_estimate_value;
				public String house_id;
				public String house_market_reference;
				public String house_market_value;
				public String province;
				public String province_name;
				public String city_name;
				public String district_name;
				public List<Pictue> pic;
				public class Pictue{
					public String bid_apply_doc_id;
					public String bid_apply_doc_type;
					public String bid_apply_doc_type_name;
					public String bid_pic_url;
				}
			}
		}
	}

}
