/*
 * Zoom uses the view's own scale and pivot properties, not an image matrix, so the whole view is
 * enlarged around the touch point and getScaleX holds the zoom state. Both detectors see every
 * event, and the touch is always consumed.
 */
package com.sytavia.manager.main.image;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch handling of a PhotoView: a tap goes to the OnViewTapListener, a double tap zooms to 2x at
 * the tapped point and back, a pinch zooms between 1x and 3x.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	/**
	 * Upper limit of the zoom; the lower limit is 1, the unzoomed size.
	 */
	private static final float MAX_SCALE = 3f;
	private ImageView imageView;
	private OnViewTapListener viewTapListener;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (viewTapListener != null)
					viewTapListener.onViewTap(imageView, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above 1 goes back to 1; at 1 it doubles, centred on the tap.
				zoom(imageView.getScaleX() > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor multiplies the current scale, so pinch steps add up; e.g. 2.5 times
				// 1.5 is 3.75, clamped to 3.
				zoom(imageView.getScaleX() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		view.setOnTouchListener(this);
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	private void zoom(float scale, float x, float y) {
		// Clamped to the range 1 to 3 whatever the caller asks.
		scale = Math.max(1f, Math.min(MAX_SCALE, scale));
		imageView.setPivotX(x);
		imageView.setPivotY(y);
		imageView.setScaleX(scale);
		imageView.setScaleY(scale);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// a zoomed picture keeps the touches from the pager
		if (imageView.getScaleX() > 1f && v.getParent() != null)
			v.getParent().requestDisallowInterceptTouchEvent(true);
		// Always true, so the view keeps receiving the rest of each gesture.
		return true;
	}
}
