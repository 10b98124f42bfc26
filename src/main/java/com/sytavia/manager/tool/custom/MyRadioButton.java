/*
 * Draws a radio button's label centred, with a coloured underline under the checked item. The text
 * position and line span are worked out on the first draw and cached in fields. For example, with
 * width 200, text 60 and density 2, the text starts at 70. The line is 80 wide and starts at 60.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.ScreenUtil;

/**
 * 自定义的标签选项button，文字居中下部有下划线
 * 
 * 
 */
public class MyRadioButton extends RadioButton {
	/**
	 * 线条开始的横坐标
	 */
	private float lineStartX = -1;
	private float textWidth = 10;
	/**
	 * 线条的纵坐标
	 */
	private float lineY = -1;

	/**
	 * 字体的横坐标
	 */
	private float textX = -1;
	/**
	 * 字体的纵坐标
	 */
	private float textY = -1;

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String label = this.getText().toString();
		Paint paint = this.getPaint();
		// A negative lineStartX means positions are not yet computed; they are computed once and
		// not redone after a resize.
		if (lineStartX < 0) {
			paint.setColor(getResources().getColor(R.color.btn_light));
			textWidth = paint.measureText(label);
			int allWidth = this.getWidth();
			textX = (allWidth - textWidth) / 2;
			if (this.lineStartX < 0) {
				this.lineStartX = 0;
			}

			// The text is centred vertically and then lifted by 2.5 dp.
			textY = (this.getHeight() + this.getTextSize()) / 2
					- ScreenUtil.getDensity() * 5.0F / 2.0F;
			// The underline runs 10 dp wider than the text, 5 dp on each side, and is centred in
			// the button.
			textWidth += ScreenUtil.getDensity() * 10;
			lineStartX = (allWidth - textWidth) / 2;

			lineY = this.getHeight() - ScreenUtil.getDensity() * 2 / 2;
			// If the widened line overflows the button, it is clamped to the full width starting
			// at 0.
			if (this.lineStartX < 0) {
				this.lineStartX = 0;
				textWidth = allWidth;
			}
		}

		// The checked state draws the underline and uses the highlight colour for the text;
		// otherwise the text uses the normal text colour.
		if (this.isChecked()) {
			paint.setColor(getResources().getColor(R.color.btn_light));
			paint.setStrokeWidth(ScreenUtil.getDensity() * 2);
			canvas.drawLine(lineStartX, lineY, lineStartX + textWidth, lineY,
					paint);
		} else {
			paint.setColor(getResources().getColor(R.color.btn_text));
		}

		canvas.drawText(label, textX, textY, paint);
	}

}
