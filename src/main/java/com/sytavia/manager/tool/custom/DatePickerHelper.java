/*
 * Connects a radio group and a filter check box of a statistics screen to a callback. A period
 * button sends onPeriodPicked; the filter opens two chained date dialogs, and a valid range sends
 * onRangePicked. The field type remembers the last period sent so repeats are dropped, and picking
 * a range clears it so the next period is sent again. setup must run after the layout is in place,
 * because it looks the views up.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.CallBackListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Period filter of a statistics screen, like DateMenuView for WebViewActivity screens: the radio
 * buttons pick day, week, month, quarter or year; the filter check box asks for a start and an
 * end date. The callback gets the choice.
 */
public class DatePickerHelper {

	public interface Callback {
		/** A period: type d, w, m, q or y, and today (yyyy-MM-dd). */
		void onPeriodPicked(String type, String date);

		/** A range of dates (yyyy-MM-dd). */
		void onRangePicked(String start, String end);
	}

	private Activity activity;
	private Callback callback;
	private RadioGroup radioGroup;
	private CheckBox filter;
	/**
	 * The last period sent, or null after a range. It starts at y, so checking the year button
	 * first sends nothing.
	 */
	private String type = "y";

	public DatePickerHelper(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/** Binds the period buttons (date_menu_rg) and the filter check box (toolbar_btn_filter). */
	public void setup() {
		// Either view may be missing from the layout; each one is wired only if it is found.
		radioGroup = (RadioGroup) activity.findViewById(R.id.date_menu_rg);
		filter = (CheckBox) activity.findViewById(R.id.toolbar_btn_filter);
		if (radioGroup != null) {
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					String t = null;
					if (checkedId == R.id.date_menu_today) {
						t = "d";
					} else if (checkedId == R.id.date_menu_week) {
						t = "w";
					} else if (checkedId == R.id.date_menu_month) {
						t = "m";
					} else if (checkedId == R.id.date_menu_season) {
						t = "q";
					} else if (checkedId == R.id.date_menu_year) {
						t = "y";
					}
					// The empty button (a custom range) sends nothing.
					if (t != null && !t.equals(type)) {
						type = t;
						if (filter != null) {
							// setChecked does not call the click listener, so clearing the filter
							// here opens no dialog.
							filter.setChecked(false);
						}
						callback.onPeriodPicked(type, today());
					}
				}
			});
		}
		if (filter != null) {
			filter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked only once a range has been picked.
					filter.setChecked(!filter.isChecked());
					pickRange();
				}
			});
		}
	}

	/**
	 * The pickers are dialogs, which handle their own keys, so no key is taken here.
	 * @return whether the key was handled
	 */
	public boolean handleKeyUp(int keyCode, KeyEvent event) {
		// Always false.
		return false;
	}

	private void pickRange() {
		new MyDatePicker(activity, today(), new CallBackListener() {
			@Override
			public void callBack(final String... start) {
				// A missing or empty start ends the flow with no callback.
				if (start.length == 0 || start[0].length() == 0) {
					return;
				}
				// The end picker opens at the chosen start day.
				new MyDatePicker(activity, start[0], new CallBackListener() {
					@Override
					public void callBack(String... end) {
						// Dates in this format compare as strings in date order, because the year
						// comes first and every field is zero-padded. An end before the start is
						// dropped; an end equal to the start is kept.
						if (end.length == 0 || end[0].length() == 0 || end[0].compareTo(start[0]) < 0) {
							return;
						}
						// With type null, the next period choice always differs from it and is
						// always sent.
						type = null;
						if (filter != null) {
							filter.setChecked(true);
						}
						if (radioGroup != null) {
							// Checking the empty button fires the group listener, which finds no
							// period for it and sends nothing.
							radioGroup.check(R.id.date_menu_empty);
						}
						callback.onRangePicked(start[0], end[0]);
					}
				}).show();
			}
		}).show();
	}

	private static String today() {
		// A new formatter is made on each call, using the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
