package com.obrolio.hxd.domain;

/**
 * The payment code the user shows to be scanned.
 */
public class PayCodeInfo extends Result {

    public static class DataBean extends Result {
        private String qrNo;
        private String qrValidTime;

        public String getQrNo() {
            return qrNo;
        }

        public String getQrValidTime() {
            return qrValidTime;
        }
    }
}
