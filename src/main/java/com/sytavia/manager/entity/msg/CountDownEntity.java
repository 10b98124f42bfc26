/*
 * Read-only name and time of a day to count down to; the time is kept as text.
 */
package com.sytavia.manager.entity.msg;

/**
 * A named day to count down to.
 */
public class CountDownEntity {
	private String Name;
	/** yyyy-MM-dd HH:mm:ss */
	private String Time;

	public String getName() {
		return Name;
	}

	public String getTime() {
		return Time;
	}
}
