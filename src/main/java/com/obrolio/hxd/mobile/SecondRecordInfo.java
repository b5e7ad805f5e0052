package com.obrolio.hxd.mobile;

import java.util.List;

/** 秒投截图记录信息处理
 */
public class SecondRecordInfo extends Result {

	public boolean ok;
	public List<SecondRecord> data;

	/**
	 * Int fields read 0 when absent; type and isuse use 1 as the flagged value.
	 */
	public class SecondRecord {
		/**
		 *  秒投奖励记录表
		 */
		//ID
		public int id;
		//会员ID
		public int userID;
		//会员姓名
		public String userName;
		//秒投标ID
		public int bid;
		//秒投标金额
		public String money;
		//秒投标名称
		public String bname;
		//兑换码数量
		public String okMoney;
		//1为截图分享
		public int type;
		//是否发送过礼品兑换码，0为否，1为是
		public int isuse;
		//添加时间，即发送截图时间
		public String created_at;
		//更新时间，即秒投标满标，会员获得奖励
		//修改时间
		public String updated_at;
	}

	private static final long serialVersionUID = 1L;

}
