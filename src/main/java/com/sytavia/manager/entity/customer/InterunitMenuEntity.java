/*
 * Groups two category lists, unit types and follow-up states. Each entry is an
 * InterunitCategoryEntity carrying its dictionary id, count and clear flag.
 */
package com.sytavia.manager.entity.customer;

import java.util.List;

public class InterunitMenuEntity {
	private List<InterunitCategoryEntity> InterunitType;
	private List<InterunitCategoryEntity> BillTraceState;

	public List<InterunitCategoryEntity> getInterunitType() {
		return InterunitType;
	}

	public void setInterunitType(List<InterunitCategoryEntity> interunitType) {
		InterunitType = interunitType;
	}

	public List<InterunitCategoryEntity> getBillTraceState() {
		return BillTraceState;
	}

	public void setBillTraceState(List<InterunitCategoryEntity> billTraceState) {
		BillTraceState = billTraceState;
	}
}
