/*
 * Builds a ProgressDialog with a loading message that a touch outside does not close. The back key
 * can still cancel it, because cancelable is left at its default.
 */
package com.obrolio.hxd.kefu.kefuNative.chat;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * The waiting dialog shown while the customer-service chat starts.
 */
public class LoadingFragmentDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在加载...");
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
