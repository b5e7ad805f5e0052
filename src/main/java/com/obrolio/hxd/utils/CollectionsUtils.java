/*
 * Creates empty TreeMaps, whose entries iterate in the natural order of their String keys.
 */
package com.obrolio.hxd.utils;

import java.util.TreeMap;

/**
 * 集合工具
 */
public class CollectionsUtils {

    /**
     * 按键名排序的参数表（签名按键名顺序拼接）
     */
    public static TreeMap<String, String> getTreeMap() {
        return new TreeMap<>();
    }
}
