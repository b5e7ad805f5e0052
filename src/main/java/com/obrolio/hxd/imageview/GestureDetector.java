package com.obrolio.hxd.imageview;

import android.view.MotionEvent;

/**
 * Detects touch gestures and reports them to an OnGestureListener.
 */
public interface GestureDetector {

    /**
     * True while a scale gesture is in progress.
     */
    boolean isScaling();

    /**
     * Set the listener which will receive callbacks when gestures occur
     *
     * @param listener Listener to set
     */
    void setOnGestureListener(OnGestureListener listener);

    boolean onTouchEvent(MotionEvent ev);

}
