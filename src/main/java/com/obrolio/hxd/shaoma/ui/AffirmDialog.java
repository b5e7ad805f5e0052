/*
 * Builds a confirmation dialog from an Initiative and a payee name. getInstance constructs it,
 * anchors it to the bottom at full width, sets the enter animation and shows it. The back view
 * switches to the exit animation and then dismisses, and getInflate lets callers reach the
 * inflated views.
 */
package com.obrolio.hxd.shaoma.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.obrolio.hxd.R;
import com.obrolio.hxd.shaoma.data.Initiative;
import com.obrolio.hxd.utils.ViewHolderHelper;

/**
 * <p>描述：扫码页面弹窗</p>
 */
public class AffirmDialog extends Dialog {
    private final ViewHolderHelper mInflate;

    public AffirmDialog(@NonNull Context context, Initiative data, String payee) {
        super(context, R.style.ActionSheetDialogStyle);
        mInflate = ViewHolderHelper.init(context, R.layout.dialog_affirm_dialog);
        // Both fen strings are parsed and divided by 100 for display, so offer_price "9900" shows
        // "¥99.0"; a null or non-numeric string makes parseDouble throw, and the dialog is not
        // built.
        mInflate
                .setText(R.id.tv_money, "¥" + Double.parseDouble(data.offer_price) / 100)
                .setText(R.id.tv_lend_dialog_join_money, payee)
                .setText(R.id.tv_lend_dialog_daijinquan_money, Double.parseDouble(data.price) / 100 + "元")
                .setText(R.id.tv_lend_dialog_total_money, data.desc);
        // The exit animation is set before dismiss so that closing uses it instead of the enter
        // animation set in getInstance.
        mInflate.setOnClickListener(R.id.iv_back, v -> {
            Window window = getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.bid_anim_exit);
            }
            this.dismiss();
        });

        setContentView(mInflate.getContentView());
    }

    public ViewHolderHelper getInflate() {
        return mInflate;
    }

    public static AffirmDialog getInstance(Context context, Initiative data, String payee) {
        AffirmDialog alertDialog = new AffirmDialog(context, data, payee);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//把dialog放到页面的最下边
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //宽度铺满屏幕，高度自适应
        window.setWindowAnimations(R.style.bid_anim_enter);
        alertDialog.show();
        return alertDialog;
    }

}
