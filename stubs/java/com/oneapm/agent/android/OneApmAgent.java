/*
 * Stand-in for the OneAPM agent (com.oneapm, a monitoring service): takes the context config the
 * app sets; nothing is kept or sent.
 */
package com.oneapm.agent.android;

import com.oneapm.agent.android.core.utils.ContextConfig;

public class OneApmAgent {
    public static void setContextConfig(ContextConfig config) {
    }
}
