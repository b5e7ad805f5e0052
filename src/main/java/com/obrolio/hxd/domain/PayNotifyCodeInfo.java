/*
 * Describes a scanned payment code awaiting payment: the code, the amount, and the merchant inside
 * transAddnInfo. Only qrNo and txnAmt have setters.
 */
package com.obrolio.hxd.domain;

/**
 * 付款码被商户扫描后的待支付信息
 */
public class PayNotifyCodeInfo extends Result {

    public static class DataBean extends Result {
        private String qrNo;
        /* 交易金额（单位：分） */
        private String txnAmt;
        private TransAddnInfoBean transAddnInfo;

        public String getQrNo() {
            return qrNo;
        }

        public void setQrNo(String qrNo) {
            this.qrNo = qrNo;
        }

        public String getTxnAmt() {
            // Amount in fen, as a string: "1250" is 12.50 yuan.
            return txnAmt;
        }

        public void setTxnAmt(String txnAmt) {
            this.txnAmt = txnAmt;
        }

        /**
         * Null when the answer carried no additional info, so check it before reading the merchant
         * name.
         */
        public TransAddnInfoBean getTransAddnInfo() {
            return transAddnInfo;
        }

        public static class TransAddnInfoBean extends Result {
            /* 商户名称 */
            private String merName;

            public String getMerName() {
                return merName;
            }
        }
    }
}
