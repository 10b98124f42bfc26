/*
 * A LinearLayout that paints thin divider lines in onDraw. From the LineView styleable it reads
 * whether to hide the line, whether to add a top line, the left margin of the bottom line (10dp by
 * default), and a hideArrow flag that disables the layout. A ViewGroup normally calls onDraw only
 * if it has a background or setWillNotDraw(false) is called, and this class does neither itself.
 */
package com.sytavia.manager.tool.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.GlobalConfig;

/**
 * 带分割线的LinearLayout
 * 
 */
public class LineLinearLayout extends LinearLayout {

	private Context context;

	private boolean hideLine = false;
	private boolean hideArrow = false;
	private boolean topLine = false;

	private int lineMarginLeft;

	private Paint paint;

	public int arg1 = 0;

	public LineLinearLayout(Context context) {
		super(context);
		this.context = context;
		init(null);
	}

	public LineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	@SuppressLint("NewApi")
	public LineLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs);
	}

	/**
	 * 初始化
	 * 
	 * @param attrs
	 */
	private void init(AttributeSet attrs) {
		// Built in code, the layout keeps both lines shown and its margin at 0, so the bottom line
		// spans the full width.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.LineView);

			hideLine = typedArray.getBoolean(4, false);
			hideArrow = typedArray.getBoolean(3, false);
			topLine = typedArray.getBoolean(5, false);
			lineMarginLeft = (int) typedArray.getDimension(12,
					DisplayUtil.dip2px(getContext(), 10));

			typedArray.recycle();

			// hideArrow only disables the layout here; no arrow is drawn.
			if (hideArrow)
				setEnabled(false);
		}

		// The paint is made only when the line is shown, matching the guards in onDraw.
		if (!hideLine) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1);
			paint.setColor(getResources().getColor(R.drawable.item_line_bg));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The bottom line is 1px high and runs from lineMarginLeft to the right edge; a margin at
		// or beyond the screen width suppresses it.
		if (!hideLine && lineMarginLeft < GlobalConfig.getScreenWidth()) {
			int h = getHeight();
			canvas.drawRect(lineMarginLeft,
					h - 1, getWidth(), h,
					paint);
		}
		// The top line runs the full width, and it also needs the bottom line to be enabled.
		if (!hideLine && topLine)
			canvas.drawRect(0, 0, getWidth(),
					1, paint);
	}
}
