/*
 * Holds a payment's amounts in fen as strings, the confirm-prompt text and the pre-voucher amount,
 * adding these fields to Result.
 */
package com.obrolio.hxd.shaoma.data;

import com.obrolio.hxd.domain.Result;

/**
 * <p>描述：其他信息的实体类</p>
 */
public class Initiative extends Result {
    /*输入的金额（单位：分）*/
    public String price;
    /*实际支付的金额（单位：分）*/
    public String offer_price;
    // 支付时候的点击申请的弹窗提示例如：输入金额:100元\r\n优惠券:1个（一口价可用）\r\n实际支付:99.00元
    public String desc;
    public String type;
    public String candy;
    // 优惠前的金额，即没使用代金券之前的付款金额
    public String original_price;

}
