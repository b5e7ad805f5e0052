/*
 * Stand-in for Umeng share (com.umeng.socialize): a web page to share; the stand-in hands the
 * platform's app no content.
 */
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
