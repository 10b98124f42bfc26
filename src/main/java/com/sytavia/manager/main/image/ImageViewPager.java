/*
 * Only interception is changed: an IllegalArgumentException there is taken as no interception, so
 * the touch stays with the page. Any other exception still passes through.
 */
package com.sytavia.manager.main.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of picture pages: a pinch on a page can hand it pointer indexes it no longer has,
 * which it ignores instead of crashing.
 */
public class ImageViewPager extends ViewPager {

	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// False leaves the gesture with the child view, such as the zooming picture.
			return false;
		}
	}
}
