package com.obrolio.hxd.net;

import android.content.Context;

import com.obrolio.hxd.application.Myapplication;

/**
 * The app-wide error handling: while the application runs it has a context, and an unexpected
 * network error is then printed rather than thrown (HXNetSubscriber).
 */
public class GlobalException {
    private static final GlobalException INSTANCE = new GlobalException();

    public static GlobalException getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return Myapplication.myApplication;
    }
}
