/*
 * Carries the data for a generated payment code, with price stored in fen but read back in yuan.
 */
package com.obrolio.hxd.shaoma.data;

import com.obrolio.hxd.domain.Result;

/**
 * <p>描述：生成二维码的实体类</p>
 */
public class SaoPayCodeInfo extends Result {
    public String payee;// 收款人
    public String payee_info;// 防伪信息
    public String deadline;// 0 或 毫秒时间戳
    private Double price;// 总价格，单位 分，取值时除以100
    public String trade_no;
    /**
     * Divides the stored value by 100, so a stored 1250.0 reads as 12.5.
     */
    public Double getPrice() {
        return price / 100;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
