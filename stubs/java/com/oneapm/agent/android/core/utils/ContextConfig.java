/*
 * Stand-in for the OneAPM agent's ContextConfig (com.oneapm, a monitoring service): the user tag
 * and extras attached to the monitor's records.
 */
package com.oneapm.agent.android.core.utils;

import java.util.Map;

public class ContextConfig {
    private String searchValue;
    private Map<String, String> extra;

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
