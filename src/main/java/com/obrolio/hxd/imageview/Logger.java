package com.obrolio.hxd.imageview;

/**
 * Logs a message under a tag, returning an int.
 */
public interface Logger {

    public int d(String tag, String msg);

    public int i(String tag, String msg);
    
}
