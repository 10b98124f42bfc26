/*
 * Holds a task amount together with its month, quarter, year, corp and employee keys, plus a
 * remark and a percent, through plain accessors. dealAmount is the only logic: it rewrites Amount
 * in place into display form.
 */
package com.sytavia.manager.entity.sale;

import java.text.DecimalFormat;

public class TaskEntity {

	private String Amount;
	private int Month;
	private String Remark;
	private int Quarter;
	private int Year;

	private String CorpId;
	private String EmployeeId;
	private String Percent;
	
	/**
	 * Normalises Amount in place. Null, zero or unparsable text becomes "", and a nonzero number
	 * is reformatted by df; for example, "1500" with the pattern "#,##0.00" becomes "1,500.00". An
	 * empty string is left as it is.
	 */
	public void dealAmount(DecimalFormat df){
		String str = getAmount();
		if (str == null) {
			setAmount("");
			return;
		}
		// An empty Amount skips parsing, because Double.parseDouble would throw on it.
		if (str.length() != 0) {
			try {
				double f = Double.parseDouble(str);
				if (f == 0) {
					setAmount("");
				} else {
					setAmount(df.format(f));
				}
			} catch (Exception e) {
				setAmount("");
			}
		}
	}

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

	public String getPercent() {
		return Percent;
	}

	public void setPercent(String percent) {
		Percent = percent;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}
