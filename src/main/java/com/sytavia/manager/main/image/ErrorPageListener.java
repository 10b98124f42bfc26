/*
 * Both callbacks end in the activity's cancelButtonClick, so a tap on the zoomable picture and a
 * click on a failed page's overlay behave the same way.
 */
package com.sytavia.manager.main.image;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sytavia.manager.BaseActivity;

/**
 * Tap on a page of an ImagePagerAdapter, on the picture or on the page that failed to load: it
 * closes the viewer, as the single-picture viewer does.
 */
public class ErrorPageListener implements View.OnClickListener, PhotoViewAttacher.OnViewTapListener {
	/**
	 * Used only for its context, which must be a BaseActivity or the cast in onClick fails.
	 */
	private ViewPager pager;

	public ErrorPageListener(ViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onClick(View v) {
		((BaseActivity) pager.getContext()).cancelButtonClick(v);
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		onClick(view);
	}
}
