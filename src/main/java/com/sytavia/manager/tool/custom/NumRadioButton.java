/*
 * Draws a rounded count badge over the radio button, centred to the right of its middle. setNum
 * turns a count into badge text and redraws the view. init measures the font once, so onDraw only
 * has to place the pill and its text using the measured height, a fixed top padding and the
 * display density.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.sytavia.manager.R;

public class NumRadioButton extends RadioButton {
	
	private String numStr;
	
	private Paint paint;
	
	private float textHeight;
	
	private float offY;
	
	private float r;
	
	private float centerX;
	
	private float topPadding;
	
	private float textSize;
	
	private float scale;
	
	/**
	 * 0 clears the text so onDraw skips the badge, 150 shows "99+" and 7 shows "7".
	 */
	public void setNum(int num){
		numStr = num>99?"99+":""+num;
		if(num == 0){
			numStr = "";
		}else if(num>99){
			numStr = "99+";
		}else{
			numStr = ""+num;
		}
		
		this.invalidate();
	}

	public NumRadioButton(Context context) {
		super(context);
		
		init();
	}

	public NumRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	private void init(){
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		
		textSize = this.getResources().getDimension(R.dimen.main_tab_num);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		
		scale = this.getResources().getDisplayMetrics().density;
		
		//text顶部离边框3 
		topPadding = 3*scale;
		
		Paint.FontMetrics fm = paint.getFontMetrics();
		textHeight = fm.bottom - fm.top;
		// Baseline offset that centres the text vertically: with top -10 and bottom 3 the height
		// is 13 and offY = 6.5 - 3 = 3.5. It is taken before the 3-unit padding is added to
		// textHeight.
		offY = textHeight/2 - fm.bottom;
		//总高度
		textHeight += 3*scale;
		// A radius of half the padded height makes both ends of the pill fully round.
		r = textHeight/2;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(numStr != null && numStr.length()>0){
			//中心在自身右侧
			centerX = getWidth()/2 + 10*scale;
			//10代表两边的padding值
			float w = paint.measureText(numStr) + 10*scale;
			// Clamping to the height keeps a single digit in a circle rather than a narrow pill.
			w = Math.max(w, textHeight);
			
			float centerY = topPadding + textHeight/2;
			//背景色
			paint.setColor(0xFFF15E4C);
			canvas.drawRoundRect(new RectF(centerX - w/2, topPadding, centerX + w/2
					, topPadding + textHeight), r, r, paint);
			 
			paint.setColor(0xFFFFFFFF);
			// Placing the baseline at the centre plus offY centres the glyphs inside the pill.
			canvas.drawText(numStr, centerX, offY + centerY, paint);
		}
	}
}
