/*
 * Adds nothing of its own: taps close the viewer through the inherited cancelButtonClick call.
 */
package com.sytavia.manager.main.image;

import android.support.v4.view.ViewPager;

/**
 * The ErrorPageListener under the name the work-file picture viewer uses.
 */
public class ImagePagerListener extends ErrorPageListener {

	public ImagePagerListener(ViewPager pager) {
		super(pager);
	}
}
