/*
 * Holds the payment code and its validity period as read-only strings.
 */
package com.obrolio.hxd.domain;

/**
 * 付款码信息
 */
public class PayCodeInfo extends Result {

    public static class DataBean extends Result {
        /* 付款码 */
        private String qrNo;
        /* 有效时间（秒） */
        private String qrValidTime;

        public String getQrNo() {
            return qrNo;
        }

        /**
         * A string, so parse it before any arithmetic: "60" means sixty seconds.
         */
        public String getQrValidTime() {
            return qrValidTime;
        }
    }
}
