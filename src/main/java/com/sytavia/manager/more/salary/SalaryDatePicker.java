/*
 * Shows a dialog for choosing a year and month and reports the choice through the CallBackListener
 * as a "yyyy-MM" string. The cal field starts at the current time and is updated on confirm, so
 * each later show() opens at the last confirmed month. Cancel closes the dialog without calling
 * the listener or changing cal.
 */
package com.sytavia.manager.more.salary;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.MyLog;

import java.util.Calendar;

public class SalaryDatePicker {
	private Context context;
	private CallBackListener postListener;
	private Calendar cal;

	public SalaryDatePicker(Context context, CallBackListener postListener) {
		this.context = context;
		this.postListener = postListener;

		cal = Calendar.getInstance();
	}

	public void show() {
		// Calendar.MONTH is zero-based, matching what DatePicker.init expects.
		final int year = cal.get(Calendar.YEAR);
		final int month = cal.get(Calendar.MONTH);

		MyAlertDialog builder = new MyAlertDialog(context);

		View view = View.inflate(context, R.layout.time_picker, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		// The shared layout also holds a time picker, which is hidden so only the date picker
		// shows.
		view.findViewById(R.id.time_picker).setVisibility(View.GONE);

		builder.setView(view);
		final EditText focusView = (EditText) view.findViewById(R.id.focus_view);

		// This relies on DatePicker's internal child layout; if the structure differs, the cast or
		// null error is caught and logged, and the day spinner stays visible.
		try {
			// hide the day spinner so only year and month can be picked
			LinearLayout llTop = (LinearLayout) ((LinearLayout) datePicker
					.getChildAt(0)).getChildAt(0);
			llTop.getChildAt(2).setVisibility(View.GONE);
		} catch (Exception e) {
			MyLog.e(e);
		}

		// The day is fixed at 1 so every month is a valid date; no change listener is needed
		// because values are read on confirm.
		datePicker.init(year, month, 1, null);
		builder.setTitle(R.string.salary_month_title);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						focusView.requestFocus();

						// Only year and month are stored; the day-of-month in cal is left as is.
						cal.set(Calendar.YEAR, datePicker.getYear());
						cal.set(Calendar.MONTH, datePicker.getMonth());
						
						// The year is padded to 4 digits and the zero-based month plus one to 2
						// digits, e.g. month index 2 becomes "03".
						String date = String.format("%04d-%02d",
								datePicker.getYear(), datePicker.getMonth()+1);

						// A null listener is allowed; the pick is then only stored in cal.
						if (postListener != null) {
							postListener.callBack(date);
						}
					}
				});
		builder.setNegativeButton(R.string.abolish,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		builder.show();
	}
}
