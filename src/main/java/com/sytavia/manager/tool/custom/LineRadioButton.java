/*
 * A RadioButton that draws an underline beneath its text. If the line colour equals the default
 * blue, every draw paints a 1px grey line across the full width, and a checked button adds a thick
 * blue bar on top of it. With any other colour, only the checked state paints a bar, in that
 * colour. The bar is 2.5dp tall and is inset by lineMarginLeft on both sides.
 */
package com.sytavia.manager.tool.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.GlobalConfig;

/**
 * 
 * 为单选按钮画底线：线色为默认色时先画一条灰线，选中时再叠加一条线色的粗线；否则只在选中时画线
 */
public class LineRadioButton extends RadioButton {

	private int lineDefaultColor;
	private int lineColor;
	private int lineMarginLeft = 0;

	private Paint paint;

	public LineRadioButton(Context context) {
		super(context);
		init(context, null);
	}

	public LineRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@SuppressLint("NewApi")
	public LineRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		lineDefaultColor = getResources().getColor(R.drawable.blue);
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.LineView);
			// Index 13 gives the line colour, defaulting to blue; index 12 gives the inset,
			// defaulting to 10dp. Built in code, both stay 0.
			lineColor = typedArray.getColor(13, lineDefaultColor);
			lineMarginLeft = (int) typedArray.getDimension(12,
					DisplayUtil.dip2px(getContext(), 10));
			typedArray.recycle();
		}

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setColor(lineColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight();
		// The grey pass sets the paint colour each time, so the checked bar has to reset it to
		// lineColor before drawing.
		if (lineDefaultColor == lineColor) {
			paint.setColor(getResources().getColor(R.drawable.item_line_bg));
			canvas.drawRect(0, h - 1,
			        getWidth(), h, paint);

			if (isChecked()) {
				paint.setColor(lineColor);
				// For example, at density 3 and height 120 the bar spans from y = 112.5 to 120.
				canvas.drawRect(lineMarginLeft,
				        h - 2.5f * GlobalConfig.getDensity(), getWidth()
				                - lineMarginLeft, h, paint);
			}
		} else if (isChecked()) {
			// In this branch the paint still holds lineColor from init, because only the
			// default-colour branch ever changes it.
			canvas.drawRect(lineMarginLeft, h - 2.5f
			        * GlobalConfig.getDensity(), getWidth() - lineMarginLeft, h,
			        paint);
		}
	}
}
