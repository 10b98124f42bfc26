/*
 * View that draws one dashed line through its vertical centre.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

/**
 * Grey horizontal dashed line across the view's width, used as a list separator.
 */
public class DashedLine extends View {
	private Paint paint;

	public DashedLine(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(1);
		// Dash and gap are both 4 dp, so at density 2 the line is 8 px on and 8 px off; the stroke
		// stays 1 px.
		float dash = 4 * context.getResources().getDisplayMetrics().density;
		paint.setPathEffect(new DashPathEffect(new float[] { dash, dash }, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dividing by 2f keeps the half pixel: a height of 3 gives y = 1.5.
		float y = getHeight() / 2f;
		canvas.drawLine(0, y, getWidth(), y, paint);
	}
}
