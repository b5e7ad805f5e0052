/*
 * Stand-in for the Weibo SDK's WeiboMessage (a share service, not rebuilt): the message a
 * share request carries.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public TextObject mediaObject;
}
