/*
 * Gates all of the app's logging on one static flag and writes info and error lines under three
 * fixed tags, one for each area.
 */
package com.sytavia.manager.tool.util;

import android.util.Base64;
import android.util.Log;

/**
 * Log output of the app, one tag per area; nothing is written while showLog is false.
 */
public class MyLog {
	/**
	 * Private and never assigned in this class, so it stays true.
	 */
	private static boolean showLog = true;

	public static boolean isShowLog() {
		return showLog;
	}

	public static void i(String msg) {
		if (showLog)
			Log.i("zztx", String.valueOf(msg));
	}

	/** IM and message channel log */
	public static void i_im(String msg) {
		if (showLog)
			Log.i("zztx_im", String.valueOf(msg));
	}

	/** Easemob log */
	public static void i_base(String msg) {
		if (showLog)
			Log.i("zztx_base", String.valueOf(msg));
	}

	public static void e(String msg) {
		if (showLog)
			Log.e("zztx", String.valueOf(msg));
	}

	public static void e(Exception e) {
		if (showLog)
			Log.e("zztx", String.valueOf(e), e);
	}

	/** Easemob errors */
	public static void e_hx(Exception e) {
		if (showLog)
			Log.e("zztx_base", String.valueOf(e), e);
	}

	/**
	 * Logs a page request with its Base64 reply decoded; a reply that is not Base64 is logged as it is.
	 */
	public static void Base64(String url, String base64) {
		if (!showLog)
			return;
		String text = base64;
		try {
			// A reply that is not valid Base64, or is null, throws here, and the reply is then
			// logged as given.
			text = new String(Base64.decode(base64, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
		}
		// The dashes separate the url from the reply in the log line.
		Log.i("zztx", url + "----------------------------------" + text);
	}
}
