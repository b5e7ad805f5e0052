/*
 * Adds nothing to ViewPager: both constructors only pass their arguments on to the superclass.
 */
package com.obrolio.hxd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页标的轮播的ViewPager
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
