package com.obrolio.hxd.shaoma.data;

import com.obrolio.hxd.domain.Result;

/**
 * <p>描述：扫码支付详情实体</p>
 */
public class PayMoneyInfo extends Result {

    public String name; //姓名
    /**
     * Boxed value, so it may be null when not assigned.
     */
    public Double price; //支付金额
    /**
     * Defaults to "0" when never assigned.
     */
    public String coupon_price = "0";// 优惠券价格
    public String voucher; //信息确认
    /**
     * Read together with is_success once the status has been queried.
     */
    public int is_complete;//0未结束；1已完成（需要查询状态时使用）
    public int is_success;//0没有成功，1成功
    public String errorinfo;// 失败原因
}
