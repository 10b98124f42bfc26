/*
 * Pager listener of the photo detail screen: it refreshes the caption when a new page is selected
 * and ignores scrolling.
 */
package com.sytavia.manager.more.workfile;

import android.support.v4.view.ViewPager;

/**
 * Shows the caption of the photo paged to.
 */
public class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
	private WorkFileImgDetailActivity activity;

	public ImagePageChangeListener(WorkFileImgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// position is not passed on; the screen works out the current page itself.
		activity.updateCaption();
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
