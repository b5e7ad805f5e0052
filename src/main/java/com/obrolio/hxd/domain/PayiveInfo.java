/*
 * Carries the result of a scanned payment: the amount and the merchant name, with any discount in
 * couponInfo. All fields are read-only.
 */
package com.obrolio.hxd.domain;

/**
 * 被扫支付结果
 */
public class PayiveInfo extends Result {

    public static class DataBean extends Result {
        /* 支付金额（单位：分） */
        private String txtAmt;
        /* 商户名称 */
        private String memName;
        private CouponInfoBean couponInfo;

        /**
         * A string in fen: "990" is 9.90 yuan.
         */
        public String getTxtAmt() {
            return txtAmt;
        }

        public String getMemName() {
            return memName;
        }

        /**
         * Null when the answer carried no coupon.
         */
        public CouponInfoBean getCouponInfo() {
            return couponInfo;
        }

        public static class CouponInfoBean extends Result {
            /* 优惠金额（单位：分），没有优惠时为空 */
            private String offstAmt;
            private String type;

            /**
             * May be empty, so test it before parsing it as a number.
             */
            public String getOffstAmt() {
                return offstAmt;
            }

            public String getType() {
                return type;
            }
        }
    }
}
