/*
 * Builds the app's custom dialogs on the TranslucentBackground style: a spinning loading dialog, a
 * one-button hint dialog, a blocking wait dialog and a password-entry dialog. The loading and wait
 * dialogs share getRotation for their spinner. Both are returned unshown, so the caller decides
 * when to show and dismiss them, while the hint dialog shows itself at once.
 */
package com.obrolio.hxd.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.shaoma.ui.MyGridPasswordView;
import com.obrolio.hxd.shaoma.ui.PasswordDialog;

public class DialogMananger {

    /**
     * 创建加载对话框
     *
     * @param context 显示对话框的视图
     * @return
     */
    public static Dialog createLoadingDialog(Activity context) {
        // Returned unshown. The spinner starts on the image before the dialog appears and keeps
        // turning while the view exists, since the animation repeats forever.
        RotateAnimation rotateAnimation;
        // 填充对话框的布局
        View v = View.inflate(context, R.layout.dialog_loading, null);
        // 初始化控件
        ImageView iv_dialogloading_img = (ImageView) v.findViewById(R.id.iv_dialogloading_img);
        TextView textView = (TextView) v.findViewById(R.id.tv_dialog_loading_loadmessage);
        textView.setText(""); //不显示加载文字
        rotateAnimation = getRotation();
        iv_dialogloading_img.startAnimation(rotateAnimation);
        Dialog loadingDialog = new Dialog(context, R.style.TranslucentBackground);
        // 设置自定义布局
        loadingDialog.setContentView(v);
        return loadingDialog;
    }

    /**
     * Makes a full turn about the view's centre (pivot at 0.5 of its own width and height), at
     * even speed, 700 ms per turn, repeating without end. Each call returns a new object, so
     * dialogs never share one animation.
     */
    private static RotateAnimation getRotation() {
        RotateAnimation rotateAnimation;
        rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(700);
        return rotateAnimation;
    }

    /**
     * 提示对话框
     *
     * @param context
     * @param title
     * @param message
     * @return
     */
    public static Dialog showHintDialog(final Context context, String title, String message) {
        // Shown before returning, and the OK button is the only listener that dismisses it. The
        // layout is inflated through UIUtils, so the given context is used only to build the
        // Dialog itself.
        final Dialog dialog = new Dialog(context, R.style.TranslucentBackground);

        View inflate = UIUtils.inflate(R.layout.dialog_py_passwoord_hint);

        Button tv_rechargedialog_ok = (Button) inflate.findViewById(R.id.tv_rechargedialog_ok);

        TextView tv_rechargedialog_title = (TextView) inflate.findViewById(R.id.tv_rechargedialog_title);
        TextView tv_rechargedialog_content = (TextView) inflate.findViewById(R.id.tv_rechargedialog_content);

        //设置标题
        if (title != null)
            tv_rechargedialog_title.setText(title);
        else
            tv_rechargedialog_title.setVisibility(View.GONE);

        // A null message leaves whatever text the layout defines.
        if (message != null)
            tv_rechargedialog_content.setText(message);

        tv_rechargedialog_ok.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(inflate);
        dialog.show();
        return dialog;
    }


    /**
     * 获取数据时的等待对话框
     *
     * @param context
     * @return
     */
    public static Dialog showGetDataDialog(Context context) {
        ViewHolderHelper dialogHolder = ViewHolderHelper.init(context, R.layout.dialog_pay_money_wait);

        ImageView imageView = (ImageView) dialogHolder.getView(R.id.imageView);
        imageView.setAnimation(getRotation());

        final Dialog dialog = new Dialog(context, R.style.TranslucentBackground);
        dialog.setContentView(dialogHolder.getContentView());
        // Neither Back nor a touch outside closes it, so the caller must call dismiss once loading
        // ends. It is also returned unshown.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Focus goes to the inner input view of the password grid, so typing lands there once the
     * dialog is shown.
     */
    public static PasswordDialog getInputPassowrdtDialog(Activity context) {
        PasswordDialog passwordDialog = new PasswordDialog(context);
        ViewHolderHelper dialogHolder = passwordDialog.getInflate();
        MyGridPasswordView pswView = (MyGridPasswordView) dialogHolder.getView(R.id.pswView);
        pswView.requestFocus();
        pswView.getInputView().requestFocus();
        passwordDialog.getInflate().setOnClickListener(R.id.tv_forget_password, v -> {
        });
        return passwordDialog;
    }
}
