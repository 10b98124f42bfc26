/*
 * Extends TextView to paint a 1-pixel horizontal line along its bottom edge, inset from the left
 * by lineMarginLeft, plus an optional 1-pixel line across the top. All three constructors store
 * the context and call init, which reads the flags and inset from XML and creates the shared Paint
 * only when the bottom line is shown; onDraw and setLineColor then use that Paint.
 */
package com.sytavia.manager.tool.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.GlobalConfig;

/**
 * @description 带右下角线的文本框
 */
public class LineTextView extends TextView {

	/**是否隐藏下方的线条**/
	private boolean hideLine = false;
	/**隐藏右方的箭头**/
	private boolean hideArrow = false;
	/**隐藏上方的线条**/
	private boolean topLine = false;
	
	private Context context;
	
	private Paint paint;
	public int arg1 = 0;//额外标志，以便判断，没有实际用处
	
	private int lineMarginLeft;

	public LineTextView(Context context) {
		super(context);
		this.context = context;
		init(null);
	}

	public LineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	@SuppressLint("NewApi")
	public LineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs);
	}
	
	/**
	 * @description 初始化
	 */
	private void init(AttributeSet attrs){
		if(attrs != null){
			// Attributes are read by fixed index from the LineView styleable; a view built without
			// XML attributes keeps all flags false and an inset of 0 instead of the 10dp default.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineView);
			hideLine = a.getBoolean(4, false);
			hideArrow = a.getBoolean(3, false);
			topLine = a.getBoolean(5, false);
			lineMarginLeft = (int) a.getDimension(12, DisplayUtil.dip2px(getContext(), 10));
			a.recycle();
			if(hideArrow){
				setEnabled(false);
			}
		}
		if(hideLine == false){
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1);
			paint.setColor(getResources().getColor(R.drawable.item_line_bg));
		}
	}
	
	/**
	 * @description 设置线条的颜色
	 * @param lineColor 线条的颜色
	 */
	public void setLineColor(int lineColor){
		// paint stays null when hideLine was set, so a colour change then does nothing.
		if(paint != null){
			paint.setColor(lineColor);
			invalidate();
		}
	}
	
	public void setTopLine(boolean topLine) {
		this.topLine = topLine;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!hideLine){
			// The bottom line is skipped when the inset is not smaller than the screen width;
			// otherwise it runs from the inset to the right edge, one pixel tall at row h-1.
			if(lineMarginLeft < GlobalConfig.getScreenWidth()){
				int h = getHeight();
			    canvas.drawRect(lineMarginLeft, h-1, getWidth(), h, paint);  
			}
		    
		}
		// The top line also requires the bottom line to be enabled, because paint exists only
		// then.
		if(!hideLine && topLine){
			canvas.drawRect(0, 0, getWidth(), 1, paint);  
		}
	}
}
