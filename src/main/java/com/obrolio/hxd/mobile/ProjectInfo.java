/*
 * Gson target for the user's investment projects: a list of Project entries whose string fields
 * hold the bid, time, amounts and states.
 */
package com.obrolio.hxd.mobile;

import java.util.List;

public class ProjectInfo extends Result {
	private static final long serialVersionUID = 1L;
	public boolean ok;
	public List<Project> data;

	/**
	 * Project extends Result itself, so each entry is Serializable with its own serialVersionUID.
	 */
	public class Project extends Result {
		private static final long serialVersionUID = 1L;
		//投资标的
		public String bid_name;
		//投资会员ID/被投标会员ID
		public String bid_borrower_id;
		//投资时间
		public String ts_submit;
		//投资金额
		public String invest_money;
		//获得投资奖励(投资码或者体验劵奖励)
		public String exchange_money;
		//预期利息（到期/当天还款）
		public String expect_interest;
		//预期返奖（返奖金额）
		public String expect_reward;
		//结算状态(只要收益状态，兑换才填写)（recovery:已结算/invest：结算中）
		public String invest_style;
		//投资状态（完成/投资中）
		public String state;
		
		/**
		 * Lists every field in declaration order, giving readable log output for single entries;
		 * ProjectInfo itself keeps Object's default toString.
		 */
		@Override
		public String toString() {
			return "Project [bid_name=" + bid_name + ", bid_borrower_id="
					+ bid_borrower_id + ", ts_submit=" + ts_submit
					+ ", invest_money=" + invest_money + ", exchange_money="
					+ exchange_money + ", expect_interest=" + expect_interest
					+ ", expect_reward=" + expect_reward + ", invest_style="
					+ invest_style + ", state=" + state + "]";
		}
		
	}

	
 
}
