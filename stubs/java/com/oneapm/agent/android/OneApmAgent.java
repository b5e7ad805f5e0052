/*
 * Stand-in for the OneAPM agent (com.oneapm, a monitoring service): keeps the context config the
 * app sets; nothing is sent.
 */
package com.oneapm.agent.android;

import com.oneapm.agent.android.core.utils.ContextConfig;

public class OneApmAgent {
    private static ContextConfig contextConfig;

    public static void setContextConfig(ContextConfig config) {
        contextConfig = config;
    }

    public static ContextConfig getContextConfig() {
        return contextConfig;
    }
}
