/*
 * Shows the password-input layout in a translucent dialog whose close view dismisses it, and asks
 * for the soft keyboard to be visible while the dialog shows.
 */
package com.obrolio.hxd.shaoma.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.obrolio.hxd.R;
import com.obrolio.hxd.utils.ViewHolderHelper;

public class PasswordDialog extends Dialog{

    private final ViewHolderHelper mInflate;

    public PasswordDialog(@NonNull Context context) {
        super(context, R.style.transparentdialog50);
        mInflate = ViewHolderHelper.init(context, R.layout.dialog_input_py_password);
        mInflate.setOnClickListener(R.id.tv_close, v -> this.dismiss());
        //弹窗显示时自动弹出软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(mInflate.getContentView());
    }

    /**
     * Callers reach the layout's other views through this helper to read or wire the password
     * input.
     */
    public ViewHolderHelper getInflate() {
        return mInflate;
    }
}
