package com.obrolio.hxd.net;

import android.app.Activity;
import android.app.Dialog;

import com.obrolio.hxd.utils.DialogMananger;

/**
 * A request's subscriber: given an activity, the loading dialog shows over it until the answer or
 * the error has come; errors are handled as in HXNetSubscriber.
 */
public abstract class ProgressSubscriber<T> extends HXNetSubscriber<T> {
    private Activity activity;
    private Dialog progressDialog;

    public ProgressSubscriber() {
    }

    public ProgressSubscriber(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onStart() {
        if (activity != null && !activity.isFinishing()) {
            progressDialog = DialogMananger.createLoadingDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        super.onStart();
    }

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
