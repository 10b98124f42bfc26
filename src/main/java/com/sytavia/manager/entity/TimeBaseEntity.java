/*
 * Base for entities that turn a stored yyyy-MM-dd HH:mm:ss timestamp string into a relative
 * display label. Subclasses implement setShowTime to store that label.
 */
package com.sytavia.manager.entity;

import com.sytavia.manager.tool.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 格式化时间显示
 * 
 */
public abstract class TimeBaseEntity {
	public abstract void setShowTime();

	/**
	 * Same calendar day in the device's default time zone, compared by formatted date strings.
	 */
	private boolean compareDate(long time1, long time2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date1 = format.format(new Date(time1));
		String date2 = format.format(new Date(time2));

		return date1.equals(date2);
	}

	private boolean compareDateToYear(long time1, long time2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		String date1 = format.format(new Date(time1));
		String date2 = format.format(new Date(time2));

		return date1.equals(date2);
	}

	public String convertToCustomDateTime(String dateStr) {
		// /yyyy-MM-dd HH:mm:ss
		Date date = CommonUtil.parseDate(dateStr);
		// Input that CommonUtil.parseDate cannot turn into a date gives an empty label. The
		// substring calls below assume at least 16 characters in the full pattern.
		if (date == null)
			return "";

		Calendar mCalender = Calendar.getInstance();
		mCalender.setTime(date);

		String showDate = "";
		Calendar localCalender = Calendar.getInstance();

		if (compareDateToYear(date.getTime(), localCalender.getTimeInMillis())) {// 同一年
			// Minutes elapsed, truncated. A future time gives a negative span and falls into the
			// first bucket.
			long minuteSpan = (localCalender.getTimeInMillis() - mCalender
					.getTimeInMillis()) / (1000 * 60);
			// Each bucket shows its lower bound, so 7 minutes shows as 5 minutes ago.
			if (minuteSpan <= 1) {// 1分钟内
				showDate = "刚刚";
			} else if (minuteSpan > 1 && minuteSpan <= 5) {
				showDate = "1分钟前";
			} else if (minuteSpan > 5 && minuteSpan <= 10) {
				showDate = "5分钟前";
			} else if (minuteSpan > 10 && minuteSpan <= 30) {
				showDate = "10分钟前";
			} else if (minuteSpan > 30 && minuteSpan <= 60) {
				showDate = "30分钟前";
			} else if (compareDate(date.getTime(),
					localCalender.getTimeInMillis())) {// 判断是否是同一天
				showDate = "今天 " + dateStr.substring(11, 16);
			} else if (compareDate(date.getTime() + 1000 * 60 * 60 * 24,
					localCalender.getTimeInMillis())) {// 判断是否是昨天
				// Reached when the time plus 24 hours falls on today's date, so late yesterday
				// evening qualifies.
				showDate = "昨天 " + dateStr.substring(11, 16);
			} else {// 大于一天
				showDate = dateStr.substring(5, 7) + "月"
						+ dateStr.substring(8, 10) + "日 "
						+ dateStr.substring(11, 16);
			}
		} else {// 不在同一年的只显示年份
			// Other years show only the first four characters of the string, followed by the year
			// character.
			showDate = dateStr.substring(0, 4) + "年";
		}

		return showDate;
	}
}
