/*
 * Click listener that finishes the given ImageViewLookActivity, closing it when the bound view is
 * tapped.
 */
package com.obrolio.hxd.kefu.kefuNative.chat;

import android.view.View;

class ImageViewLookFinishListener implements View.OnClickListener {
    final ImageViewLookActivity activity;

    ImageViewLookFinishListener(ImageViewLookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
