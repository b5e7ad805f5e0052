/*
 * Stand-in for the OneAPM agent's ContextConfig (com.oneapm, a monitoring service): takes the user
 * tag and extras the app would attach to the monitor's records.
 */
package com.oneapm.agent.android.core.utils;

import java.util.Map;

public class ContextConfig {
    public void setSearchValue(String searchValue) {
    }

    public void setExtra(Map<String, String> extra) {
    }
}
