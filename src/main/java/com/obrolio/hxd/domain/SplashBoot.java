/*
 * Nests the boot answer's two parts, each a ret_code with its data: update leads to UpdateData and
 * shine to ShineData. All fields are public.
 */
package com.obrolio.hxd.domain;

import java.util.List;

/**
 * The boot answer: the update offer (ret_code 901 optional, 902 forced) and the splash picture.
 */
public class SplashBoot extends Result {

    public static class DataEntityXX extends Result {
        public UpdateEntity update;
        public ShineEntity shine;
    }

    public static class UpdateEntity extends Result {
        public int ret_code;
        public UpdateData data;
    }

    public static class UpdateData extends Result {
        public String version_str;
        public String updatelink;
        /**
         * A raw List whose element type is whatever filled it, so cast each item when reading it.
         */
        public List info;
    }

    public static class ShineEntity extends Result {
        public int ret_code;
        public ShineData data;
    }

    public static class ShineData extends Result {
        public String url;
        public String pic;
    }
}
