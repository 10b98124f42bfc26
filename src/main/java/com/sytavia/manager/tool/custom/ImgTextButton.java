/*
 * Draws a custom button whose image and text both change between a normal and a pressed look.
 * Styled attributes are read once at construction. The layout of text and image is worked out on
 * the first draw and cached in fields. Touch events flip a pressed flag and redraw, then go on to
 * the base View so click handling still works.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sytavia.manager.R;
import com.sytavia.manager.StyleableAttrs;

//图片和文字的按钮
public class ImgTextButton extends View {
	/**
	 * Kept for reading styled attributes and string resources outside the constructors.
	 */
	private Context context;

	public ImgTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initAttributes(attrs);
	}

	public ImgTextButton(Context context) {
		super(context);
		this.context = context;
		this.initAttributes(null);
	}

	/**
	 * Both bitmaps are decoded on the first draw; pressedBitmap falls back to normalBitmap when it
	 * cannot be decoded.
	 */
	private Bitmap normalBitmap;
	private Bitmap pressedBitmap;
	private Paint paint;
	/**
	 * 背景颜色
	 */
	private int backgroundColor = 0xaaaaaa;

	/**
	 * 按压的背景颜色
	 */
	private int pressedBackgroundColor = 0x00a243;

	/**
	 * 按压的图片
	 */
	private int pressedImageRes = 0;

	/**
	 * 普通图片
	 */
	private int normalImageRes = 0;

	/**
	 * 图片绘制的开始的高度
	 */
	private int imageTop = 0;

	/**
	 * 图片的高度和宽度
	 */
	private int imageHeight = 0;
	private int imageWidth = 0;

	/**
	 * 文本
	 */
	private String text = null;

	/**
	 * 文本 颜色
	 */
	private int textColor = 0xff000000;

	/**
	 * 文本按压的颜色
	 */
	private int pressedTextColor = 0xffffffff;

	/**
	 * 字体的尺寸
	 */
	private int textSize = 16;

	/**
	 * 字体与底部的距离
	 */
	private int textBottomPadding = 0;

	/**
	 * 文字中心位置
	 */
	private int textCenterX = -1;

	/**
	 * 字体基准线的Y坐标 baseY
	 */
	private int textBaseY = -1;

	/**
	 * 图片绘制开始的左边x坐标
	 */
	private int imageLeft = -1;

	/**
	 * 是否按压
	 */
	private boolean pressed = false;

	/**
	 * 解析属性参数
	 * 
	 * @param attrs
	 */
	private void initAttributes(AttributeSet attrs) {

		paint = new Paint();
		paint.setAntiAlias(true);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleableAttrs.IMG_TEXT_BUTTON);
			// Attributes are read by position in StyleableAttrs.IMG_TEXT_BUTTON, so these indices
			// must follow that array's order.
			backgroundColor = a.getColor(1, backgroundColor);
			pressedBackgroundColor = a.getColor(0, pressedBackgroundColor);
			// The fallback is pressedImageRes, which is still 0 at this point, so a missing
			// attribute leaves no normal image.
			normalImageRes = a.getResourceId(3, pressedImageRes);
			pressedImageRes = a.getResourceId(2, pressedImageRes);
			imageTop = (int) a.getDimension(4, imageTop);
			imageHeight = (int) a.getDimension(5, imageHeight);
			imageWidth = (int) a.getDimension(6, imageWidth);
			CharSequence textValue = a.getText(7);
			text = textValue == null ? null : textValue.toString();
			textColor = a.getColor(9, textColor);
			pressedTextColor = a.getColor(8, pressedTextColor);
			textSize = (int) a.getDimension(10, textSize);
			textBottomPadding = (int) a.getDimension(11, textBottomPadding);
		}
	}

	/**
	 * 显示正在加载字样
	 */
	public final void showLoadingText() {
		// Any failure to load the string is ignored, leaving the old text.
		try {
			this.text = this.context.getString(R.string.workfile_detail_load);
			this.invalidate();
		} catch (Exception ex) {
		}
	}

	/**
	 * 绘制内容
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {

			// The value -1 marks layout as not yet computed. It is never reset, so a later size
			// change keeps the first measurements.
			if (textCenterX == -1) {
				paint.setTextSize(textSize);
				paint.setTextAlign(Paint.Align.CENTER);

				int width = this.getWidth();
				int height = this.getHeight();

				textCenterX = width / 2;

				if (text == null) {
					// With no text the baseline is 0; otherwise text sits textBottomPadding above
					// the bottom edge.
					textBaseY = 0;
				} else {
					textBaseY = height - textBottomPadding;
				}

				imageLeft = 0;

				if (imageTop < 0) {
					imageTop = 0;
				}

				// 图片处理
				if (normalImageRes != 0) {
					normalBitmap = BitmapFactory.decodeResource(getResources(),
							normalImageRes);
					pressedBitmap = BitmapFactory.decodeResource(getResources(),
							pressedImageRes);

					if (pressedBitmap == null) {
						pressedBitmap = normalBitmap;
					}

					if (normalBitmap != null) {
						// An image size is used only when both width and height were given;
						// otherwise the bitmap's own size is used.
						if (imageHeight == 0 || imageWidth == 0) {
							// 如果没设置高度和宽度，则采用图片的大小
							imageHeight = normalBitmap.getHeight();
							imageWidth = normalBitmap.getWidth();
						}
						// This centres the image horizontally; for a 100 px view and a 40 px
						// image, imageLeft is (100 - 40) / 2 = 30.
						imageLeft = (width - imageWidth) / 2;
					}
				}

			}

			if (text != null && text.length() != 0) {
				if (pressed) {
					paint.setColor(pressedTextColor);
				} else {
					paint.setColor(textColor);
				}

				canvas.drawText(text, textCenterX, textBaseY, paint);
			}

			// 绘制图片
			if (normalBitmap != null) {
				// The source rectangle always uses the normal bitmap's size, even when the pressed
				// bitmap is drawn; the result is scaled into imageWidth by imageHeight at
				// (imageLeft, imageTop).
				canvas.drawBitmap((pressed ? pressedBitmap : normalBitmap),
						new Rect(0, 0, normalBitmap.getWidth(),
								normalBitmap.getHeight()), new Rect(imageLeft,
								imageTop, imageLeft + imageWidth, imageTop
										+ imageHeight), paint);

			}
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// DOWN sets the pressed look, while UP and CANCEL clear it; each change forces a
			// redraw.
			pressed = true;
			this.invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			this.invalidate();
			break;
		default:
			break;

		}

		// Passing the event on keeps the base View's click and press handling working.
		return super.onTouchEvent(event);
	}
}
