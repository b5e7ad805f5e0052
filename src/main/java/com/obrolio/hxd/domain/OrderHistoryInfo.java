/*
 * Carries one order's history answer. DataBean holds the order number, the state text and code,
 * and a list of label/value rows in MapsBean. No field has a setter, so nothing in this code
 * writes them.
 */
package com.obrolio.hxd.domain;

import java.util.List;

/**
 * 订单明细
 */
public class OrderHistoryInfo extends Result {

    public static class DataBean extends Result {
        private String order_sn;
        private String state;
        /* -1 失败，0 处理中，1 成功，2 其他 */
        private String state_code;
        private List<MapsBean> maps;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getState() {
            return state;
        }

        /**
         * Returned as the raw string, so compare it with "-1", "0", "1" or "2" rather than as a
         * number.
         */
        public String getState_code() {
            return state_code;
        }

        /**
         * Null when the answer carried no maps.
         */
        public List<MapsBean> getMaps() {
            return maps;
        }

        public static class MapsBean extends Result {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
