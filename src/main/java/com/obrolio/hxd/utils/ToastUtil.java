package com.obrolio.hxd.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolio.hxd.R;

/**
 * A toast of its own layout (a TextView tv_toast_message in it), in the middle of the screen.
 */
public class ToastUtil {
    private final Toast toast;

    public ToastUtil(Context context, int layoutId, String msg) {
        View view = View.inflate(context, layoutId, null);
        ((TextView) view.findViewById(R.id.tv_toast_message)).setText(msg);
        toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public void show() {
        toast.show();
    }
}
