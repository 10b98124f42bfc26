// Stand-in for the Easemob SDK's DateUtils: chat time stamps.
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/** "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
	public static String getTimestampString(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		String pattern = "yyyy-MM-dd HH:mm";
		if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			pattern = c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** Within 30 seconds of each other. */
	public static boolean isCloseEnough(long time1, long time2) {
		return Math.abs(time1 - time2) < 30000;
	}
}
