/*
 * Click handler for the offline-message submit button that reads and trims the content, phone and
 * email fields of the given activity. It calls startAnim only when the input passes validation.
 */
package com.obrolio.hxd.kefu.kefuNative.chat;

import android.view.View;
import android.widget.Toast;

import com.obrolio.hxd.kefu.kefuNative.utils.RegexUtils;

class OfflineMessageSubmitListener implements View.OnClickListener {
    final OfflineMessageActicity activity;

    OfflineMessageSubmitListener(OfflineMessageActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String content = activity.id_et_content.getText().toString().trim();
        String phone = activity.id_et_phone.getText().toString().trim();
        String email = activity.id_et_email.getText().toString().trim();
        // Checks run in order: phone must be non-empty, then match the mobile or landline pattern.
        // Email is optional but must match when given. For example, a valid phone with email "abc"
        // shows the email error toast.
        if ("".equals(phone)) {
            Toast.makeText(activity, "请输入电话号", Toast.LENGTH_SHORT).show();
        } else if (RegexUtils.checkMobile(phone) || RegexUtils.checkPhone(phone)) {
            if ("".equals(email) || RegexUtils.checkEmail(email)) {
                activity.startAnim();
            } else {
                Toast.makeText(activity, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "请输入正确的电话号", Toast.LENGTH_SHORT).show();
        }
    }
}
