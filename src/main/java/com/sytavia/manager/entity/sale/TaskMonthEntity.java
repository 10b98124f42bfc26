/*
 * Carries one month's task amount for a corp and an employee in a given year. Amount starts as "0"
 * rather than null, so reading it before any set yields a parseable zero.
 */
package com.sytavia.manager.entity.sale;

public class TaskMonthEntity {

	private String Amount="0";
	/**
	 * Month is stored exactly as passed; no range is enforced.
	 */
	private int Month;
	private int Year;

	private String CorpId;
	private String EmployeeId;

	public int getYear() {
		return Year;
	}

	public void setYear(int year) {
		Year = year;
	}

	public int getMonth() {
		return Month;
	}

	public void setMonth(int month) {
		Month = month;
	}

	public String getCorpId() {
		return CorpId;
	}

	public void setCorpId(String corpId) {
		CorpId = corpId;
	}

	public String getEmployeeId() {
		return EmployeeId;
	}

	public void setEmployeeId(String employeeId) {
		EmployeeId = employeeId;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

}
