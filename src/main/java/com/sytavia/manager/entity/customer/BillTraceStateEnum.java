/*
 * Follow-up state codes whose value() returns the stored int as a string; for example,
 * NoContactDaysNo gives "-1".
 */
package com.sytavia.manager.entity.customer;

public enum BillTraceStateEnum {
	ContactCount(0),
	NoContactDays3(3),
	NoContactDaysNo(-1);

	private int value = 0;

	private BillTraceStateEnum(int value) {
		this.value = value;
	}

	public String value() {
		return value + "";
	}
}
