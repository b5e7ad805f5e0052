/*
 * Stand-in for Umeng share (com.umeng.socialize, a share/sign-in service): the platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE, QZONE, FACEBOOK
}
