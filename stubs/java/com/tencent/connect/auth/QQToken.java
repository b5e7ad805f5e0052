/*
 * Stand-in for the QQ SDK's QQToken (a share service, not rebuilt): the app's token, handed to
 * the share APIs.
 */
package com.tencent.connect.auth;

public class QQToken {
}
