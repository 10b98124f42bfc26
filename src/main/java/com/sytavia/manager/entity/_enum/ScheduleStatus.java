/*
 * Schedule status filter values: Total prints as an empty string, the rest print their names.
 */
package com.sytavia.manager.entity._enum;

public enum ScheduleStatus {
	Total,
	Processing,
	Completed,
	Canceled;
	public String toString()
	{
		if(this==Total)return "";
		else return super.toString();
	}
}
