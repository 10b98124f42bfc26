/*
 * Each view creates its own attacher, which installs itself as the view's touch listener, so
 * setting another OnTouchListener on the view would replace zoom and tap handling.
 */
package com.sytavia.manager.main.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for viewing a picture: taps and zooming through its PhotoViewAttacher.
 */
public class PhotoView extends ImageView {
	/**
	 * Made in the two-argument constructor, which the one-argument one calls, so it is never null.
	 */
	private PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}
}
