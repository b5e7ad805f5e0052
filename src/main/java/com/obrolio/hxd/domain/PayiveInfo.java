package com.obrolio.hxd.domain;

/**
 * The outcome of paying a scanned payment code.
 */
public class PayiveInfo extends Result {

    public static class DataBean extends Result {
        private String txtAmt;
        private String memName;
        private CouponInfoBean couponInfo;

        public String getTxtAmt() {
            return txtAmt;
        }

        public String getMemName() {
            return memName;
        }

        public CouponInfoBean getCouponInfo() {
            return couponInfo;
        }

        public static class CouponInfoBean extends Result {
            private String offstAmt;
            private String type;

            public String getOffstAmt() {
                return offstAmt;
            }

            public String getType() {
                return type;
            }
        }
    }
}
