/*
 * Thin holder that creates a MyTimePicker for one edit field and forwards show and result calls to
 * it.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.widget.EditText;

import java.util.Date;

/**
 * Date and time picker that writes its choice ("yyyy-MM-dd HH:mm") into an edit field; built on
 * MyTimePicker.
 */
public class DateTimePicker {
	private Context context;
	private EditText edit;
	private MyTimePicker picker;

	public DateTimePicker(Context context, EditText edit) {
		this.context = context;
		this.edit = edit;
	}

	/** Starts the picker from the time in the edit field, or now. */
	public void init() {
		// init must run before show or getDate, which both use picker and would otherwise hit
		// null.
		picker = new MyTimePicker(context, edit);
	}

	public void show() {
		picker.show();
	}

	/** The time in the edit field; null when it is empty. */
	public Date getDate() {
		return picker.getResult();
	}
}
