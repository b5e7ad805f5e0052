/*
 * Stand-in for the OneAPM/Blueware agent (com.blueware, a performance-monitoring service): the
 * context the agent runs with is the application's.
 */
package com.blueware.agent.android;

import android.content.Context;

public class BlueWare {
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
