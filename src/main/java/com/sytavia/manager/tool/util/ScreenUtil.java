/*
 * Static pass-throughs: each method reads or writes one value in GlobalConfig, FilePath or
 * CONSTANT and keeps no state of its own, so every call sees the current value there.
 */
package com.sytavia.manager.tool.util;

import com.sytavia.manager.BaseActivity;

/**
 * Screen, storage and run-mode values of the MenuActivity screens; it reads GlobalConfig,
 * FilePath and CONSTANT.
 */
public class ScreenUtil {

	public static int getScreenWidth() {
		return GlobalConfig.getScreenWidth();
	}

	public static int getScreenHeight() {
		return GlobalConfig.getScreenHeight();
	}

	public static float getDensity() {
		return GlobalConfig.getDensity();
	}

	/** Root of the external storage. */
	public static String getRootPath() {
		return FilePath.getSdCardPath();
	}

	/**
	 * getRootPath, getSdCardPath and getSdcardPath all return the same FilePath.getSdCardPath()
	 * value.
	 */
	public static String getSdCardPath() {
		return FilePath.getSdCardPath();
	}

	public static String getSdcardPath() {
		return FilePath.getSdCardPath();
	}

	public static boolean isReleaseMode() {
		// Release mode is the inverse of CONSTANT.isDebug.
		return !CONSTANT.isDebug;
	}

	/** True when notifications come by the long-poll message channel (main.im2). */
	public static boolean useMessageChannel() {
		return GlobalConfig.useOldIm();
	}

	public static void setCurrentActivity(BaseActivity activity) {
		GlobalConfig.setCurrentActivity(activity);
	}

	/** A closed activity no longer counts as the one in front. */
	public static void removeActivity(BaseActivity activity) {
		// Marks the activity as in the background through GlobalConfig rather than clearing it.
		GlobalConfig.setCurrentActivityBackground(activity, true);
	}
}
