/*
 * Builds marker bitmaps sized from the text and the screen density; every call makes a new bitmap.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Draws map markers: a bubble with a short text (a time) and a pointer at its bottom centre.
 */
public class MarkerView {
	private float density;

	public MarkerView(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * A new marker bitmap showing text; the caller recycles it.
	 */
	public Bitmap getBitmap(String text) {
		// A null text gives an empty bubble instead of a failure in measureText.
		if (text == null) {
			text = "";
		}
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(12 * density);
		float pad = 6 * density;
		float arrow = 6 * density;
		// Example at density 2: the text size is 24 px and pad and pointer are 12 px each; text 60
		// px wide gives a width of 84, and the bitmap is 12 px taller than the box.
		int width = (int) (textPaint.measureText(text) + pad * 2);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float boxHeight = fm.descent - fm.ascent + pad * 2;
		// createBitmap rejects a zero width, hence the minimum of 1; the height is cut to whole
		// pixels.
		Bitmap bm = Bitmap.createBitmap(Math.max(width, 1), (int) (boxHeight + arrow), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
		bg.setColor(0xFF3A8FD9);
		canvas.drawRoundRect(new RectF(0, 0, width, boxHeight), pad, pad, bg);
		Path p = new Path();
		// A triangle with the pointer size on each side of the centre, down to the tip; it uses
		// the same paint, so it joins the bubble.
		p.moveTo(width / 2f - arrow, boxHeight);
		p.lineTo(width / 2f + arrow, boxHeight);
		p.lineTo(width / 2f, boxHeight + arrow);
		p.close();
		canvas.drawPath(p, bg);
		// ascent is negative, so pad - ascent puts the top of the text pad below the top of the
		// bubble.
		canvas.drawText(text, pad, pad - fm.ascent, textPaint);
		return bm;
	}
}
