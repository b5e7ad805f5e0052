package com.obrolio.hxd.domain;

/**
 * The state of a payment code: set once a merchant has scanned it.
 */
public class PayNotifyCodeInfo extends Result {

    public static class DataBean extends Result {
        private String qrNo;
        private String txnAmt;
        private TransAddnInfoBean transAddnInfo;

        public String getQrNo() {
            return qrNo;
        }

        public void setQrNo(String qrNo) {
            this.qrNo = qrNo;
        }

        public String getTxnAmt() {
            return txnAmt;
        }

        public void setTxnAmt(String txnAmt) {
            this.txnAmt = txnAmt;
        }

        public TransAddnInfoBean getTransAddnInfo() {
            return transAddnInfo;
        }

        public static class TransAddnInfoBean extends Result {
            private String merName;

            public String getMerName() {
                return merName;
            }
        }
    }
}
