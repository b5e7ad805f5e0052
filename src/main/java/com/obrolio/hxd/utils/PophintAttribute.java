package com.obrolio.hxd.utils;

import com.obrolio.hxd.R;
import com.obrolio.hxd.base.OnSuccessCallback;

/**
 * Holds the settings of a pop-up hint (text, background colour and a success callback) through
 * setters that return this for chaining. getInstance lazily creates one shared object, so values
 * set by one caller stay for the next until overwritten. initSuccess and initFailure preset the
 * colour and the deprecated flag.
 */
public class PophintAttribute {

    private static PophintAttribute pophintAttribute = null;
    public String showText;
    public int bgColor;
    @Deprecated
    public boolean isCB;
    public OnSuccessCallback mOnSuccessCallback;

    public PophintAttribute() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards. The
     * public constructor still allows separate instances.
     */
    public static PophintAttribute getInstance() {
        if (pophintAttribute == null)
            pophintAttribute = new PophintAttribute();
        return pophintAttribute;
    }

    public PophintAttribute setText(String showtext) {
        showText = showtext;
        return this;
    }

    public PophintAttribute setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /**
     * 不用这个api,走OnSuccessCallback
     *
     * @param isCB
     * @return
     */
    @Deprecated
    public PophintAttribute setIsGoCallback(boolean isCB) {
        this.isCB = isCB;
        return this;
    }

    public PophintAttribute setOnSuccessCallback(OnSuccessCallback onSuccessCallback) {
        this.mOnSuccessCallback = onSuccessCallback;
        return this;
    }

    public PophintAttribute initSuccess() {
        this.isCB = true;
        this.bgColor = UIUtils.getColor(R.color.color_21CE65);
        return this;
    }

    public PophintAttribute initFailure() {
        this.isCB = false;
        this.bgColor = UIUtils.getColor(R.color.color_ff3300);
        return this;
    }
}
