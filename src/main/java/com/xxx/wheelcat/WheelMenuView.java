/*
 * Shows a dialog holding a single wheel picker and reports the outcome to an
 * ActionWheelSelectedListener. The constructor builds the dialog, its buttons and the entry
 * animation once. showSingleWheel must then be called to bind data to the wheel and display it,
 * and it may be called again to rebind. The confirm button reports the wheel's current index,
 * while the cancel button and cancelling the dialog report a cancel.
 */
package com.xxx.wheelcat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.widget.TextView;

/**
 * 底部弹出列表
 */
public class WheelMenuView {

    private Context mContext;
    private View popupWindowView;
    private Dialog dialog;
    private AnimationSet set;
    private ActionWheelSelectedListener wheelSelectedListener;

    /**
     * Applied to the wheel on every showSingleWheel call, so all shows of one menu share the same
     * cyclic setting.
     */
    private boolean isCyclic;
    /**
     * Assigned only in showSingleWheel and read by the confirm button, so the dialog must be shown
     * through that method before the button is used.
     */
    private WheelView wvOne;

    private TextView tv_wheeltime;
    private TextView tv_wheeltime2;

    public WheelMenuView(Activity mActivity, boolean isCyclic, String leftbtnTxt, String centerLabel, String rightbtnTxt, ActionWheelSelectedListener wheelSelectedListener) {
        super();
        this.mContext = mActivity;
        this.wheelSelectedListener = wheelSelectedListener;
        this.isCyclic = isCyclic;
        init(mActivity, leftbtnTxt, centerLabel, rightbtnTxt);

    }

    @SuppressLint("NewApi")
    private void init(Activity mActivity, String leftbtnTxt, String centerLabel, String rightbtnTxt) {
        dialog = new Dialog(mActivity, R.style.advertTranslucentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Runs when the dialog is cancelled, for example by the back key, since the dialog is
        // cancelable; a plain dismiss() does not reach it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (wheelSelectedListener != null) {
                    wheelSelectedListener.actionWheelCancel();
                }
            }
        });
        popupWindowView = LayoutInflater.from(mActivity).inflate(R.layout.wheel_view, null);
        popupWindowView.setFocusable(true);
        popupWindowView.setFocusableInTouchMode(true);

        TextView tvSave = (TextView) popupWindowView.findViewById(R.id.tv_wheel_save);
        tv_wheeltime = (TextView) popupWindowView.findViewById(R.id.tv_wheeltime);
        tv_wheeltime2 = (TextView) popupWindowView.findViewById(R.id.tv_wheeltime2);
        tvSave.setText(rightbtnTxt);
        TextView tvCenter = (TextView) popupWindowView.findViewById(R.id.tv_wheel_center);
        tvCenter.setText(centerLabel);
        tvCenter.setFocusable(false);
        tvCenter.setClickable(false);
        TextView cancel = (TextView) popupWindowView.findViewById(R.id.tv_wheel_concel);
        cancel.setText(leftbtnTxt);

        tvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (wheelSelectedListener != null) {
                    // Passes the wheel's current index as the selected position, then closes the
                    // dialog.
                    wheelSelectedListener.actionWheelSelected(wvOne.getCurrentItem());
                }
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses dismiss rather than cancel, so the OnCancelListener above stays silent and
                // the listener gets exactly one actionWheelCancel.
                dialog.dismiss();
                if (wheelSelectedListener != null) {
                    wheelSelectedListener.actionWheelCancel();
                }
            }
        });

        // Built once and replayed on the content view each time showSingleWheel runs.
        set = AnimationUtil.getAdvertPushDownInAnimation(mActivity);

        dialog.setContentView(popupWindowView);
        // Lets the back key cancel the dialog, which routes through the OnCancelListener.
        dialog.setCancelable(true);
    }

    public void showSingleWheel(Object[] dataItem1, int currentIndex, boolean isAlarm) {
        popupWindowView.startAnimation(set);
        // When isAlarm is false, changeText overwrites the two labels. When it is true, the labels
        // keep their current text, so a change made by an earlier call persists.
        if (!isAlarm) {
            changeText();
        }
        wvOne = (WheelView) popupWindowView.findViewById(R.id.item_one);
        wvOne.setCyclic(isCyclic);
        // A new adapter wraps the array on each call; with no length given, getMaximumLength
        // returns -1 and the wheel uses its default width.
        ArrayWheelAdapter<Object> adapter = new ArrayWheelAdapter<>(dataItem1);
        wvOne.setAdapter(adapter);
        // Set after the adapter so that the index refers to the new data.
        wvOne.setCurrentItem(currentIndex);

        dialog.show();
    }

    // 将提示文字改为(开标前) (次提醒)
    public void changeText() {
        // Replaces both label texts with fixed strings; nothing here restores the earlier text.
        tv_wheeltime.setText("开标前");
        tv_wheeltime2.setText("次提醒");
    }

}
