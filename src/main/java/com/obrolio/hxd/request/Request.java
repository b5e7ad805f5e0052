/*
 * Base of every request here: subclass constructors fill params after super, then getUrl,
 * getParams and getType give the path, the body and the reply's Gson Type.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import java.lang.reflect.Type;

import net.tsz.afinal.http.AjaxParams;

public abstract class Request {

    public Activity context;
    protected AjaxParams params = new AjaxParams();

    public Request(Activity context) {
        this.context = context;
    }

    public abstract String getUrl();

    public AjaxParams getParams() {
        params.put("", "");
        return params;
    }

    public abstract Type getType();
}
