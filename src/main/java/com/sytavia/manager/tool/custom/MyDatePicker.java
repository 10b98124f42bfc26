/*
 * Shows a date-only dialog that edits a "yyyy-MM-dd" string and sends the result to a bound
 * TextView, a CallBackListener, or both. The date field is seeded from the text view or the
 * constructor argument. show() parses it to preset the picker and replaces it when OK is pressed.
 * OK and Clear both write the view first and then notify the listener, each only when present.
 * getLongDate reads the bound view again, so it reflects edits made after construction.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.CallBackListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择设置日期
 */
public class MyDatePicker {
	private Context context;
	private TextView view_value;
	/**
	 * Holds the last known "yyyy-MM-dd" value. It may be empty or unparseable, in which case
	 * show() falls back to today.
	 */
	private String date;
	private CallBackListener postListener;
	/**
	 * Cleared by hideClearBtn, which must be called before show() to take effect.
	 */
	private boolean isShowClearBtn = true;

	public MyDatePicker(Context context, TextView view_value) {
		this.context = context;
		this.view_value = view_value;
		date = view_value.getText().toString().trim();
	}

	public MyDatePicker(Context context, String date,
			CallBackListener postListener) {
		this.context = context;
		this.date = date;
		this.postListener = postListener;
	}

	/**
	 * 返回毫秒数
	 * @return
	 */
	public String getLongDate(){
		// Stays empty when parsing fails, so callers get "" instead of an exception. Otherwise it
		// is local midnight of the parsed day, in epoch milliseconds, as a decimal string.
		String s = "";
		try {
			if (view_value != null) {
				date = view_value.getText().toString().trim();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			s = sdf.parse(date).getTime()+"";
		} catch (Exception e) {
		}
		return s;
	}
	
	public void setPostListener(CallBackListener postListener) {
		this.postListener = postListener;
	}

	public void show() {
		int year, month, day;
		try {
			// A missing part or non-number throws and sends control to the today fallback. The
			// month is made zero-based for DatePicker, so "-03-" becomes index 2.
			year = Integer.parseInt(date.split("-")[0]);
			month = Integer.parseInt(date.split("-")[1]) - 1;
			day = Integer.parseInt(date.split("-")[2]);
		} catch (Exception e) {
			Calendar date = Calendar.getInstance();
			year = date.get(Calendar.YEAR);
			month = date.get(Calendar.MONTH);
			day = date.get(Calendar.DAY_OF_MONTH);
		}
		MyAlertDialog builder;
		builder = new MyAlertDialog(context);
		View view = View.inflate(context, R.layout.time_picker, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		final View time_picker = view.findViewById(R.id.time_picker);
		// The layout is shared with MyTimePicker; hiding the time part leaves only the date to
		// choose.
		time_picker.setVisibility(View.GONE);
		final EditText focusView = (EditText) view.findViewById(R.id.focus_view);
		builder.setView(view);
		datePicker.init(year, month, day, null);
		builder.setTitle(R.string.date_picker_title);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						focusView.requestFocus();
						// The month is turned back to one-based and the fields are zero-padded, so
						// year 5, month index 0, day 7 gives "0005-01-07", the format show() and
						// getLongDate parse.
						date = String.format("%04d-%02d-%02d",
								datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth());
						if (view_value != null) {
							view_value.setText(date);
						}
						if (postListener != null) {
							postListener.callBack(date);
						}
					}
				});

		// Cancel only dismisses; the date field, the view and the listener are left untouched.
		builder.setNegativeButton(R.string.abolish,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		
		if (isShowClearBtn){
			// Clear reports an empty string but leaves the date field as is, so a later show() on
			// the same instance still opens on the previous value.
			builder.setNeutralButton(R.string.clear,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (view_value != null) {
								view_value.setText("");
							}
							if (postListener != null) {
								postListener.callBack("");
							}
						}
					});
		}
		
		
		builder.show();
	}

	/**
	 * Returns this for chaining, for example new MyDatePicker(ctx, view).hideClearBtn().show().
	 */
	public MyDatePicker hideClearBtn() {
		this.isShowClearBtn = false;
		return this;
	}
}
