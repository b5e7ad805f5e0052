/*
 * Reports connectivity from the active network of the application context's ConnectivityManager. A
 * missing manager or network counts as no connection.
 */
package com.obrolio.hxd.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network connection.
 */
public class Network {
    /**
     * The values checkNetWorkType returns.
     */
    public static final int NONE = 0, WIFI = 1, MOBILE = 2;

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) UIUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean checkNetWork() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** NONE, WIFI or MOBILE. */
    public static int checkNetWorkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Any connected network other than Wi-Fi, for example Ethernet as well as mobile data, is
        // reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
