/*
 * Receives date picks from DatePickerHelper and passes them on to the sale detail page as
 * JavaScript calls. A period goes to filterchange with its type and date, and a range goes to
 * filterchange2 with its start and end.
 */
package com.sytavia.manager.more.customer;

import com.sytavia.manager.tool.custom.DatePickerHelper;

/**
 * Re-filters the sale detail page with the picked period or range, as DateMenuView does for the
 * other statistics pages.
 */
public class SaleDatePickCallback implements DatePickerHelper.Callback {
	private StatisticsSaleDetailActivity activity;

	public SaleDatePickCallback(StatisticsSaleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPeriodPicked(String type, String date) {
		activity.runJavascript("filterchange", type, date);
	}

	@Override
	public void onRangePicked(String start, String end) {
		activity.runJavascript("filterchange2", start, end);
	}
}
