/*
 * Runs the download and decode on a new thread, capped at 160 px per side, then switches to the UI
 * thread to hide the loading view and set the bitmap.
 */
package com.sytavia.manager.tool.load;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a web picture (a head picture) in an image view, with a loading view shown meanwhile.
 * Once shown, the view's tag is the picture URL.
 */
public class ImageLoader {
	private static final int SIZE = 160;

	public void load(Activity activity, ImageView view, String url, int loadingViewId) {
		// The loading view is looked up in the activity; an id not found there gives null, which
		// the other overload accepts.
		load(activity, view, url, activity.findViewById(loadingViewId));
	}

	/**
	 * @param loadingView shown while loading; may be null
	 */
	public void load(final Activity activity, final ImageView view, final String url, final View loadingView) {
		if (view == null || url == null || url.trim().length() == 0) {
			return;
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		new Thread() {
			@Override
			public void run() {
				String path = new FileUtil().loadImageForUrl(url);
				final Bitmap bm = path == null ? null : new ImageCompress().getMaxBitmap(path, SIZE, SIZE);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loadingView != null) {
							loadingView.setVisibility(View.GONE);
						}
						// The loading view is hidden even on failure; the picture is skipped when
						// the download failed or the activity is finishing.
						if (bm != null && !activity.isFinishing()) {
							view.setImageBitmap(bm);
							view.setTag(url);
						}
					}
				});
			}
		}.start();
	}
}
