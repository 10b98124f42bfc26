/*
 * Carries one quarter's task amount for a corp and an employee in a given year. Amount defaults to
 * "0", so an unset amount still parses as zero.
 */
package com.sytavia.manager.entity.sale;

public class TaskSeasonEntity {
	private String Amount="0";
	/**
	 * Quarter is stored exactly as passed; no range is enforced.
	 */
	private int Quarter;
	private int Year;

	private String CorpId;
	private String EmployeeId;

	public int getYear() {
		return Year;
	}

	public void setYear(int year) {
		Year = year;
	}

	public int getQuarter() {
		return Quarter;
	}

	public void setQuarter(int quarter) {
		Quarter = quarter;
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
