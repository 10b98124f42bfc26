/*
 * Turns a millisecond timestamp into a short relative label for display. Outside the current year
 * only the year is shown. Within the year, elapsed whole minutes pick a bucket first; after that
 * the label says today, yesterday, or gives the month and day, cut from the default yyyy-MM-dd
 * HH:mm:ss text.
 */
package com.sytavia.manager.tool.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 显示时间格式
 * 1.刚刚，时间>=0
 * 2.1分钟前，1>时间>=5分钟
 * 3.5分钟前，5>时间>=10分钟
 * 4.10分钟前，10>时间>=30分钟
 * 5.30分钟前30>时间>=一个小时
 * 7.不是同一年：2013年
 * 8.今天 12:30
 * 9.昨天 12:30
 * 10.11月16日   12:30
 */
public class ShowTimeTool {

	public String convertToCustomDateTime(long time) {
		Calendar differTime = Calendar.getInstance();
		differTime.setTimeInMillis(time);

		Calendar now = Calendar.getInstance();
		String ret = Util.formatDate(differTime.getTime(), null);

		if (compareDateToYear(time, now.getTimeInMillis())) {// 同一年。
			// Whole minutes are truncated: 7 min 50 s gives 7, which is labelled 5分钟前. A future
			// time gives a negative count and falls into the first bucket.
			long minute = (now.getTimeInMillis() - differTime.getTimeInMillis()) / (1000 * 60);
			if (minute <= 1) {
				ret = "刚刚";
			} else if (minute > 1 && minute <= 5) {
				ret = "1分钟前";
			} else if (minute > 5 && minute <= 10) {
				ret = "5分钟前";
			} else if (minute > 10 && minute <= 30) {
				ret = "10分钟前";
			} else if (minute > 30 && minute <= 60) {
				ret = "30分钟前";
			} else if (compareDate(time, now.getTimeInMillis())) {
				// Characters 11 to 16 of the formatted text are HH:mm.
				ret = "今天 " + ret.substring(11, 16);
			} else if (compareDate(time + 60 * 60 * 24 * 1000, now.getTimeInMillis())) {
				ret = "昨天 " + ret.substring(11, 16);
			} else {
				ret = ret.substring(5, 7) + "月" + ret.substring(8, 10) + "日 " + ret.substring(11, 16);
			}
		} else {// 不是同一年
			ret = ret.substring(0, 4) + "年";
		}

		return ret;
	}

	private boolean compareDate(long time1, long time2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date1 = sdf.format(new Date(time1));
		String date2 = sdf.format(new Date(time2));
		return date1.equals(date2);
	}

	private boolean compareDateToYear(long time1, long time2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String date1 = sdf.format(new Date(time1));
		String date2 = sdf.format(new Date(time2));

		return date1.equals(date2);
	}

}
