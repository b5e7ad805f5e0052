/*
 * Stand-in for the Weibo SDK's TextObject (a share service, not rebuilt): the text of a
 * Weibo share message.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
