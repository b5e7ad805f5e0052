/*
 * Watches the SMS provider and, on a change notification, checks one row of the sent-message box
 * for a wanted recipient and text. The result goes to the given Handler as a message whose what is
 * 1 for a match or 0 otherwise, with the activity as obj. The isGoing flag lets the check run
 * once, and setGoing(false) re-arms it.
 */
package com.obrolio.hxd.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.obrolio.hxd.MainActivity;

/**
 * Description: 对短信内容的观察
 */

public class SMSContentObserver extends ContentObserver {

    private       Activity mActivity;
    private       Handler  mHandler;
    private       boolean  isGoing;
    private       String   targetAddress;
    private       String   observerContent;
    /**
     * Spaces are stripped from the target address, so "138 0000 0000" is matched as "13800000000".
     * A null address means only the body is checked.
     */
    public SMSContentObserver(Activity activity, Handler handler, String targetAddressS, String observerContentS) {
        super(handler);
        isGoing = false;
        targetAddress = null;
        observerContent = null;
        mActivity = activity;
        mHandler = handler;
        if (targetAddressS != null) {
            targetAddress = targetAddressS.replaceAll(" ", "");
        }
        observerContent = observerContentS;
    }

    public boolean isGoing() {
        return isGoing;
    }

    public void setGoing(boolean going) {
        isGoing = going;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Locking on MainActivity.class stops overlapping notifications from each passing the
        // isGoing test and reporting twice.
        synchronized (MainActivity.class) {
            if (!isGoing) {
                isGoing = true;
                //读取已发送的短信
                Cursor cursor = mActivity.getContentResolver().query(Uri.parse("content://sms/sent"), null, null, null, null);
                if (cursor != null && cursor.getCount() != 0) {
                    // 移到第一条已发送短信
                    cursor.moveToFirst();

                    //获取短信的号码和内容
                    String address     = cursor.getString(cursor.getColumnIndex("address"));
                    String smsContent  = cursor.getString(cursor.getColumnIndex("body"));
                    if (address != null
                            && smsContent != null
                            ) {

                        if (this.targetAddress != null) {
                            // Both tests are substring matches, so a recipient stored with a
                            // country prefix still contains the bare target number.
                            if (address.contains(targetAddress)
                                    && smsContent.contains(observerContent)) {
                                Message msg = mHandler.obtainMessage();
                                msg.obj = mActivity;
                                msg.what = 1;
                                //发送给目标Handler
                                msg.sendToTarget();
                            }
                            else {
                                Message msg = mHandler.obtainMessage();
                                msg.obj = mActivity;
                                msg.what = 0;
                                //发送给目标Handler
                                msg.sendToTarget();
                            }
                        }
                        else {
                            // Without a target address, any sent text containing the wanted
                            // content counts as a match.
                            if (smsContent.contains(observerContent)) {
                                Message msg = mHandler.obtainMessage();
                                msg.obj = mActivity;
                                msg.what = 1;
                                //发送给目标Handler
                                msg.sendToTarget();
                            }
                            else {
                                Message msg = mHandler.obtainMessage();
                                msg.obj = mActivity;
                                msg.what = 0;
                                //发送给目标Handler
                                msg.sendToTarget();
                            }
                        }
                    }
                }
                // Closed whether or not a message was sent.
                if (cursor != null) cursor.close();
            }
        }
    }
}
