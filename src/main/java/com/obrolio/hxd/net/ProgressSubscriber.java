package com.obrolio.hxd.net;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A request's subscriber: given an activity, a waiting dialog shows over it until the answer or
 * the error has come; errors are handled as in HXNetSubscriber.
 */
public abstract class ProgressSubscriber<T> extends HXNetSubscriber<T> {
    private Activity activity;
    private ProgressDialog progressDialog;

    public ProgressSubscriber() {
    }

    public ProgressSubscriber(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onStart() {
        if (activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        super.onStart();
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
