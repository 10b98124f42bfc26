/*
 * Keeps one shared pair of enter and exit animation resource ids in static fields; every setter
 * overwrites both at once, and clear resets both to 0.
 */
package com.sytavia.manager.tool.util;

import com.sytavia.manager.R;

/**
 * 动画效果Util<br>
 * <p>
 * <br>
 * 该Util可以管理当前的AnimationIn，AnimationOut
 */
public class AnimationUtil {
	/** 页面切换入场效果，新Activity */
	public static int ANIM_IN;
	/** 页面切换离场效果，原Activity */
	public static int ANIM_OUT;

	/**
	 * 设置页面切换效果
	 * 
	 * @param layout_in
	 * @param layout_out
	 */
	public static void setLayout(int layout_in, int layout_out) {
		ANIM_IN = layout_in;
		ANIM_OUT = layout_out;
	}

	/**
	 * 设置页面切换效果
	 * 
	 */
	public static void setLeftToRight() {
		// Left-to-right uses the platform's built-in slide animations, while right-to-left needs
		// the app's own resources.
		ANIM_IN = android.R.anim.slide_in_left;
		ANIM_OUT = android.R.anim.slide_out_right;
	}

	/**
	 * 设置页面切换效果
	 * 
	 */
	public static void setRightToLeft() {
		ANIM_IN = R.anim.slide_in_right;
		ANIM_OUT = R.anim.slide_out_left;
	}

	/**
	 * 复位
	 */
	public static void clear() {
		ANIM_IN = 0;
		ANIM_OUT = 0;
	}
}
