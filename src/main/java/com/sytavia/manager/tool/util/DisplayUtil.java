/*
 * Converts between dp, sp and pixels using the density values of the context's display metrics.
 */
package com.sytavia.manager.tool.util;

import android.content.Context;

/**
 * Converts between dp, sp and pixels with the screen density, rounding to the nearest pixel.
 */
public class DisplayUtil {
	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the cast rounds positive values. For example, 11 dp at density 1.5 is
		// 16.5 + 0.5 = 17.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2sp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
