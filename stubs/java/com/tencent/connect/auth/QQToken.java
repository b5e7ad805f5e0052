/*
 * Stand-in for the QQ SDK's QQToken (a share service, not rebuilt): the app id of requests.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
