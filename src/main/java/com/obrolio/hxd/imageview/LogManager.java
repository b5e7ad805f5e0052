package com.obrolio.hxd.imageview;

/**
 * Holds one shared Logger, and getLogger returns it on every call.
 */
public final class LogManager {

    private static Logger logger = new LoggerDefault();


    public static Logger getLogger() {
        return logger;
    }
}
