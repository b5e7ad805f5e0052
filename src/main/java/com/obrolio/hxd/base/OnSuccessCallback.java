package com.obrolio.hxd.base;

/**
 * Called back when a hinted action has succeeded (PophintAttribute).
 */
public interface OnSuccessCallback {
}
