/*
 * Groups task entries into three arrays, by year, month and quarter, each set and returned whole
 * by reference with no checks.
 */
package com.sytavia.manager.entity.sale;

public class TaskListEntity {
	/**
	 * Each array stays null until its setter is called, so check before iterating.
	 */
	private TaskEntity[] Year;
	private TaskEntity[] Month;
	private TaskEntity[] Quarter;

	public TaskEntity[] getMonth() {
		return Month;
	}

	public void setMonth(TaskEntity[] month) {
		Month = month;
	}

	public TaskEntity[] getQuarter() {
		return Quarter;
	}

	public void setQuarter(TaskEntity[] quarter) {
		Quarter = quarter;
	}

	public TaskEntity[] getYear() {
		return Year;
	}

	public void setYear(TaskEntity[] year) {
		Year = year;
	}

}
