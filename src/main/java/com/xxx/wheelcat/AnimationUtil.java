/*
 * Builds the entry animation for the bottom menu: a 300 ms fade from transparent to opaque that
 * plays together with the push_down_in resource animation.
 */
package com.xxx.wheelcat;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

public class AnimationUtil {
    public static AnimationSet getAdvertPushDownInAnimation(Context context) {

        Animation pushDownIn = AnimationUtils.loadAnimation(context, R.anim.push_down_in);
        // Passing false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(300);
        set.addAnimation(alpha);
        set.addAnimation(pushDownIn);
        return set;
    }
}
