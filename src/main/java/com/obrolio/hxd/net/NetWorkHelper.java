package com.obrolio.hxd.net;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client the API clients start from: it checks server certificates and host names
 * against the system's trusted authorities.
 */
public class NetWorkHelper {

    public static OkHttpClient getOkHttpClient() {
        return new OkHttpClient();
    }
}
