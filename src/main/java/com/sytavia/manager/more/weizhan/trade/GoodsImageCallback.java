/*
 * Receives the outcome of an AsyncImageLoader load and shows the drawable in the one ImageView
 * given when it was built; the success hook does nothing.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sytavia.manager.tool.load.AsyncImageLoader;

/**
 * Puts a goods picture into its row once it has loaded.
 */
public class GoodsImageCallback extends AsyncImageLoader.ImageCallback {
	private ImageView imageView;

	public GoodsImageCallback(OrderDetailActivity activity, ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void asynLoadSuccess() {
	}

	@Override
	public void imageLoaded(Drawable drawable, String imageUrl) {
		// The drawable is set as given, and imageUrl is not checked against the view.
		imageView.setImageDrawable(drawable);
	}
}
