/*
 * Fixed picker request: the constructor sets the kind, target container, preset value and callback
 * name, and later code only reads them.
 */
package com.sytavia.manager.entity;

/**
 * A date or time picker a page asked for; the choice goes to callback(containerId, value).
 */
public class TimePickerEntity {
	/** "dateTime" for date and time, otherwise a date */
	private String type;
	/**
	 * Id of the page element the choice belongs to; it is returned unchanged together with the
	 * picked value.
	 */
	private String containerId;
	/** Preset value */
	private String date;
	/**
	 * The callback is a function name as text, not a Java callback.
	 */
	private String callback;

	public TimePickerEntity(String type, String containerId, String date, String callback) {
		this.type = type;
		this.containerId = containerId;
		this.date = date;
		this.callback = callback;
	}

	public String getType() {
		return type;
	}

	public String getContainerId() {
		return containerId;
	}

	public String getDate() {
		return date;
	}

	public String getCallback() {
		return callback;
	}
}
