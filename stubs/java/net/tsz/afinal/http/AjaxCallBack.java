/*
 * Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http), written for this project:
 * FinalHttp calls these on the main looper.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
