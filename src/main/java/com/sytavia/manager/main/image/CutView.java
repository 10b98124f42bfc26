/*
 * Keeps two rectangles in view coordinates: imageRect, where the fitted bitmap is drawn, and
 * cropRect, the frame inside it. Neither is built when the bitmap or the size changes, since
 * setImageBitmap and onSizeChanged only null imageRect; onDraw builds both on its next run. Until
 * that first draw, touches are refused and getResult returns null. getResult maps cropRect back to
 * bitmap pixels with one fit scale, so it relies on imageRect keeping the bitmap's proportions.
 */
package com.sytavia.manager.main.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame on it. Dragging inside the frame moves
 * it, dragging near its lower right corner resizes it. The frame keeps the proportions of the
 * limit size (square without one); getResult gives the framed part, at the limit size if set.
 */
public class CutView extends View {
	/**
	 * Half the side of the square around the frame's lower right corner where a press starts a
	 * resize: within 60 px on both axes.
	 */
	private static final float CORNER = 60f;
	/**
	 * Smallest frame width, in view pixels, that a resize may leave.
	 */
	private static final float MIN_SIZE = 60f;
	private Bitmap bitmap;
	/**
	 * viewWidth and viewHeight are used only while the view has no laid-out size. limitWidth and
	 * limitHeight, when both are above 0, fix the frame ratio and the result size.
	 */
	private int viewWidth, viewHeight, limitWidth, limitHeight;
	private RectF imageRect;
	private RectF cropRect;
	/**
	 * Chosen on ACTION_DOWN and kept for the whole gesture, so a drag that starts as a move never
	 * turns into a resize.
	 */
	private boolean isResizing;
	/**
	 * Last touch point, so each ACTION_MOVE moves the frame by the step since the previous event.
	 */
	private float lastX, lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CutView(Context context) {
		super(context);
	}

	public CutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The view size to use before layout, and the wanted result size (0 = none). */
	public void setParams(int viewWidth, int viewHeight, int limitWidth, int limitHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.limitWidth = limitWidth;
		this.limitHeight = limitHeight;
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Nulling imageRect makes the next onDraw refit the new bitmap and rebuild the frame from
		// scratch.
		imageRect = null;
		invalidate();
	}

	/** Turns the picture a quarter clockwise; the frame starts again. */
	public void rotate() {
		if (bitmap == null)
			return;
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		// The rotated copy has width and height swapped; filter true smooths it.
		setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
	}

	public Bitmap getResult() {
		if (bitmap == null || imageRect == null)
			return null;
		// One factor serves both axes because imageRect keeps the bitmap's proportions; e.g. a
		// 1000 px wide bitmap drawn 500 px wide gives scale 2, so a frame 50 px in from the left
		// starts at pixel 100.
		float scale = bitmap.getWidth() / imageRect.width();
		// Clamped at 0 so a frame edge that rounding puts just outside the picture cannot give a
		// negative offset.
		int x = Math.max(0, (int) ((cropRect.left - imageRect.left) * scale));
		int y = Math.max(0, (int) ((cropRect.top - imageRect.top) * scale));
		// Width and height are cut so the region never runs past the bitmap's edge, which
		// createBitmap would refuse.
		int w = Math.min(bitmap.getWidth() - x, (int) (cropRect.width() * scale));
		int h = Math.min(bitmap.getHeight() - y, (int) (cropRect.height() * scale));
		if (w <= 0 || h <= 0)
			return null;
		Bitmap result = Bitmap.createBitmap(bitmap, x, y, w, h);
		// The frame already has the limit's ratio, so this scaling hardly distorts; only the int
		// truncation above shifts it.
		if (limitWidth > 0 && limitHeight > 0)
			result = Bitmap.createScaledBitmap(result, limitWidth, limitHeight, true);
		return result;
	}

	private void initRects() {
		// The laid-out size is used when there is one, else the size given by setParams.
		float w = getWidth() > 0 ? getWidth() : viewWidth;
		float h = getHeight() > 0 ? getHeight() : viewHeight;
		// The smaller ratio, so the whole picture shows: a 2000x1000 bitmap in a 1000x1000 view
		// gives 0.5, drawn 1000x500 with 250 px free above and below.
		float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
		float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
		imageRect = new RectF((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
		// Frame ratio as width over height: the limit size when both parts are set, else 1 for a
		// square.
		float ratio = limitWidth > 0 && limitHeight > 0 ? (float) limitWidth / limitHeight : 1f;
		// The frame starts at 80% of the picture width; if its height then passes 80% of the
		// picture height, it is fitted to the height instead. With ratio 1 on a 1000x500 picture,
		// 800x800 is too tall, so it becomes 400x400.
		float cw = iw * 0.8f, ch = cw / ratio;
		if (ch > ih * 0.8f) {
			ch = ih * 0.8f;
			cw = ch * ratio;
		}
		cropRect = new RectF(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2,
				imageRect.centerX() + cw / 2, imageRect.centerY() + ch / 2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Forces initRects with the new size on the next draw; the frame's position and size are
		// lost.
		imageRect = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null)
			return;
		if (imageRect == null)
			initRects();
		// A null source rectangle draws the whole bitmap stretched into imageRect.
		canvas.drawBitmap(bitmap, null, imageRect, null);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x88000000);
		// Four bands darken the picture around the frame: above and below across the full width,
		// then left and right only between the frame's top and bottom, so no area is darkened
		// twice.
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, paint);
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, paint);
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.WHITE);
		canvas.drawRect(cropRect, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before the first draw there is no frame, so the gesture is not taken.
		if (cropRect == null)
			return false;
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A resize only when the press is near the lower right corner on both axes; anywhere
			// else it is a move.
			isResizing = Math.abs(x - cropRect.right) < CORNER && Math.abs(y - cropRect.bottom) < CORNER;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isResizing)
				resize(x - cropRect.left);
			else
				move(x - lastX, y - lastY);
			invalidate();
			break;
		}
		// Stored for every action, DOWN included, so the first MOVE measures from the press point.
		lastX = x;
		lastY = y;
		return true;
	}

	private void move(float dx, float dy) {
		// The step is clamped so the frame stays inside the picture; e.g. with the frame 10 px
		// from the right edge, a step of 30 becomes 10.
		dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
		dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
		cropRect.offset(dx, dy);
	}

	private void resize(float width) {
		// The ratio is read from the current frame, so resizing keeps the proportions set by
		// initRects.
		float ratio = cropRect.width() / cropRect.height();
		// Width is kept between MIN_SIZE and the room left to the picture's right edge.
		width = Math.max(MIN_SIZE, Math.min(imageRect.right - cropRect.left, width));
		float height = width / ratio;
		// If the height at that width passes the picture's bottom, height is cut to the room left
		// and the width follows from the ratio.
		if (cropRect.top + height > imageRect.bottom) {
			height = imageRect.bottom - cropRect.top;
			width = height * ratio;
		}
		cropRect.right = cropRect.left + width;
		cropRect.bottom = cropRect.top + height;
	}
}
