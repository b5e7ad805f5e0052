/*
 * Click listener that finishes the given OfflineMessageActicity, closing the offline-message
 * screen when the bound view is tapped.
 */
package com.obrolio.hxd.kefu.kefuNative.chat;

import android.view.View;

class OfflineMessageFinishListener implements View.OnClickListener {
    final OfflineMessageActicity activity;

    OfflineMessageFinishListener(OfflineMessageActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
