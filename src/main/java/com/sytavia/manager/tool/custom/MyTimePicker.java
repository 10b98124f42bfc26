/*
 * Lets the user pick a date and a time of day in one dialog and writes the result as "yyyy-MM-dd
 * HH:mm" to a bound TextView, a CallBackListener, or both. setDate seeds the result Calendar from
 * the initial text, falling back to now. That Calendar presets the pickers and is replaced after
 * each accepted OK. With setAfterCurrent(true), OK on a time not later than now opens an error
 * dialog whose OK reopens the picker on the rejected value. getResult parses the view's text on
 * its own, without using result.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择设置日期，时间
 */
public class MyTimePicker {
	private Context context;
	private TextView view_value;
	private CallBackListener postListener;

	/**
	 * Never null after construction. setDate always starts from the current time and overwrites it
	 * only on a successful parse.
	 */
	private Calendar result;

	private boolean hasValue = false;// 是否有初始值,否则默认当前系统时间，但不显示
	private boolean isCheckAfterCurrent;// 是否需要检查选中时间晚与当前系统时间

	public MyTimePicker(Context context, TextView view_value) {
		this.context = context;
		this.view_value = view_value;
		setDate(view_value.getText().toString().trim());
	}

	public MyTimePicker(Context context, String date,
			CallBackListener postListener) {
		this.context = context;
		this.postListener = postListener;
		setDate(date);
	}

	/**
	 * 检查结果是否需要大于当前时间
	 */
	public void setAfterCurrent(boolean isAfterCurrent) {
		this.isCheckAfterCurrent = isAfterCurrent;
	}
	
	/**
	 * 返回选择的日期
	 * @return
	 */
	public Date getResult() {
		// Returns null when the picker was built from a string and a listener, since there is no
		// view to read.
		return view_value == null ? null : getResult(view_value);
	}
	
	/**
	 * 将控件中的时间字符串转化为日期格式,格式:yyyy-MM-dd HH:mm
	 * 
	 * @param view_value
	 * @return
	 */
	public Date getResult(TextView view_value) {
		String value = view_value.getText().toString().trim();
		if (Util.isEmptyOrNullJSString(value) == false) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				return sdf.parse(value);
			} catch (Exception e) {
				// The fallback pattern is cut to the input length so shorter values still parse: a
				// 10-character value uses "yyyy-MM-dd" and a 13-character one uses "yyyy-MM-dd
				// HH".
				String pattern = "yyyy-MM-dd HH:mm:ss";
				pattern = pattern.substring(0, Math.min(value.length(), pattern.length()));
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				try {
					return sdf.parse(value);
				} catch (Exception e2) {
				}
			}
		}

		// Reached for empty text or when both parse attempts fail.
		return null;
	}

	/**
	 * 初始化赋值
	 * 
	 * @param date
	 */
	private void setDate(String date) {
		result = Calendar.getInstance();
		if (Util.isEmptyOrNullJSString(date) == false) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				long value = sdf.parse(date).getTime();
				result.setTimeInMillis(value);
			} catch (Exception e) {
				String pattern = "yyyy-MM-dd HH:mm:ss";
				// Uses the same length-trimmed fallback as getResult, so a bare date seeds
				// midnight of that day.
				pattern = pattern.substring(0, Math.min(date.length(), pattern.length()));
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				try {
					long value = sdf.parse(date).getTime();
					result.setTimeInMillis(value);
				} catch (Exception e2) {
					// A failed parse is only logged, and result keeps the current time.
					MyLog.i("Exception:" + e2.getMessage());
				}
			}
		}
	}

	/**
	 * 更改TextView对象
	 * 
	 * @param view_value
	 */
	public void changeTextView(TextView view_value) {
		// Re-seeds only when switching to a view with a different id; passing the same view again
		// keeps the in-memory result.
		if (this.view_value == null || view_value.getId() != this.view_value.getId()) {
			this.view_value = view_value;
			setDate(view_value.getText().toString().trim());
		}
	}

	/**
	 * 设置除此控件外的其它控件的值
	 * @param view_value
	 * @param timeInMillis
	 */
	public void setTextForTimeInMillis(TextView view_value, long timeInMillis) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date d = new Date(timeInMillis);
			String value = sdf.format(d);
			view_value.setText(value);
			// Keeps result in step with the text written, so the next show() opens on this time.
			// The given view is not bound.
			result.setTimeInMillis(timeInMillis);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 显示
	 */
	public void show() {
		show(result);
	}

	/**
	 * 显示
	 */
	public void show(Calendar cal) {
		// Shares its layout with MyDatePicker; here both the date and the time parts stay visible.
		MyAlertDialog builder = new MyAlertDialog(context);
		View view = View.inflate(context, R.layout.time_picker, null);

		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.time_picker);
		final EditText focusView = (EditText) view.findViewById(R.id.focus_view);

		builder.setView(view);
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

		builder.setTitle(R.string.time_picker_title);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						focusView.requestFocus();
						// set() leaves the seconds and milliseconds of this moment in place.
						// Because this Calendar is created just before time is read, choosing the
						// current minute is always rejected when the check is on.
						Calendar cal = Calendar.getInstance();
						cal.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						final long time = System.currentTimeMillis();
						if (isCheckAfterCurrent && time >= cal.getTimeInMillis()) {
							showErrorTimeDialog(cal);
						} else {

							String value = String.format(
									"%04d-%02d-%02d %02d:%02d",
									datePicker.getYear(),
									datePicker.getMonth() + 1,
									datePicker.getDayOfMonth(),
									timePicker.getCurrentHour(),
									timePicker.getCurrentMinute());
							if (view_value != null) {
								view_value.setText(value);
							}
							if (postListener != null) {
								postListener.callBack(value);
							}
							// result changes only for an accepted value, after the view and the
							// listener have been updated.
							result = cal;
						}
					}
				});

		builder.setNegativeButton(R.string.abolish,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		// Clear empties the view and reports "" but leaves result unchanged, so the next show()
		// still opens on the old time.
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

		builder.show();
	}

	/**
	 * 显示错误提示的时间设定
	 */
	private void showErrorTimeDialog(final Calendar cal) {
		new MyAlertDialog(context)
				.setTitle(R.string.toast)
				.setMessage(R.string.bbs_new_date_error)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Reopens the picker preset to the rejected value so it can be
								// adjusted; Cancel simply dismisses.
								show(cal);
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}
}
