/*
 * Gson target for an investment reply: amount invested, reward earned and usable balance, all as
 * strings.
 */
package com.obrolio.hxd.mobile;

public class ToubiaoInfo extends Result {
	public boolean ok;
	public Toubiao data;
	
	public class Toubiao{
		//投资金额
		public String invest_money;
		//获得投资奖励(投资码或者体验劵奖励)（1.0000投资码/0.5000）
		public String exchange_money;
		//可用金额（account_total - account_freeze_invest - account_freeze_cash）
		public String account_can_use;
	}
	private static final long serialVersionUID = 1L;

}
