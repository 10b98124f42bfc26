/*
 * Static helpers for strings, dates, phone numbers, Base64, logs and messages. Most of them hand
 * the work to Util. The log methods write only while MyLog.isShowLog is true, and prepareRequest
 * relaxes StrictMode for the calling thread.
 */
package com.sytavia.manager.tool.util;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers of the MenuActivity screens: strings, dates, logs and messages; most hand on to
 * Util and MyLog.
 */
public class CommonUtil {

	/** Full date and time, the form parseDate reads. */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Lets the calling thread use the network; screens that load in onCreate call it first.
	 */
	public static void prepareRequest() {
		// permitAll lifts every check of the thread policy, not just the network one. It applies
		// only to the calling thread, so it must run on the thread that then makes the request.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}

	/** Same set-up as prepareRequest. */
	public static void init() {
		prepareRequest();
	}

	/**
	 * Returns a boxed Boolean, which isNullOrEmpty unboxes.
	 */
	public static Boolean isEmpty(String str) {
		return Util.isEmptyOrNullString(str);
	}

	public static boolean isNullOrEmpty(String str) {
		return isEmpty(str);
	}

	/** Empty or only white space. */
	public static boolean isBlank(String str) {
		// Trims before measuring, so "  " gives true.
		return str == null || str.trim().length() == 0;
	}

	public static int toInt(String str) {
		return Util.toInt(str);
	}

	/** Reads "yyyy-MM-dd HH:mm:ss" or a leading part of it; null when it cannot. */
	public static Date parseDate(String str) {
		return Util.getDate(str);
	}

	public static String formatDate(Date date, String format) {
		return Util.formatDate(date, format);
	}

	/** Drops spaces, dashes and a leading +86 from a phone number. */
	public static String formatPhone(String phone) {
		if (phone == null)
			return null;
		// Spaces and dashes are removed first, for example "+86 123-4567" becomes "+861234567",
		// before Util.dealPhoneNum sees the number.
		return Util.dealPhoneNum(phone.replaceAll("[\\s-]", ""));
	}

	/** Base64 of the UTF-8 text. */
	public static String encode(String str) {
		return Util.base64Encode(str);
	}

	/** An id as it goes into share links. */
	public static String encodeId(String id) {
		return encode(id);
	}

	public static void log(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		if (MyLog.isShowLog())
			Log.i(tag, String.valueOf(msg));
	}

	public static void logWarn(String tag, String msg) {
		if (MyLog.isShowLog())
			Log.w(tag, String.valueOf(msg));
	}

	public static void logError(String tag, String msg) {
		if (MyLog.isShowLog())
			Log.e(tag, String.valueOf(msg));
	}

	public static void showToast(Context context, String msg) {
		Util.toast(context, msg);
	}

	public static void showToast(Context context, int msgId) {
		Util.toast(context, msgId);
	}

	/** A short note, as a toast. */
	public static void showTip(Context context, String msg) {
		// The same toast as showToast(Context, String).
		Util.toast(context, msg);
	}

	/** A message the user confirms. */
	public static void showAlert(Context context, String msg) {
		Util.dialog(context, msg);
	}
}
