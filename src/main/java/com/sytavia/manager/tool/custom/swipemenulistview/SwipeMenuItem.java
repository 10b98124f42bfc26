package com.sytavia.manager.tool.custom.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: a title on a background, padded left and right.
 */
public class SwipeMenuItem {
	private Context context;
	private String title;
	private int titleSize = 16;
	private int titleColor;
	private Drawable background;
	private int padding;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setTitle(int resId) {
		title = context.getString(resId);
	}

	/** Text size in sp. */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/** Space left and right of the title, in pixels. */
	public void setPadding(int padding) {
		this.padding = padding;
	}

	String getTitle() {
		return title;
	}

	int getTitleSize() {
		return titleSize;
	}

	int getTitleColor() {
		return titleColor;
	}

	Drawable getBackground() {
		return background;
	}

	int getPadding() {
		return padding;
	}
}
