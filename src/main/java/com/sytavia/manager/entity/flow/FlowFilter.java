/*
 * Holds the criteria of a flow list; each field is set and read on its own. The customer,
 * department, creator and leave type are each kept as an id beside a name. Draft status and bill
 * state are enums, and the remaining criteria are plain text in the form the page uses.
 */
package com.sytavia.manager.entity.flow;

import com.sytavia.manager.entity._enum.FlowStatus;

/**
 * Filter of a flow list; it goes to the page as JSON. Empty fields do not filter.
 */
public class FlowFilter {
	private String CustomerId;
	private String CustomerName;
	/**
	 * The start and end bound the creation date. They stay as text and are not parsed or checked
	 * against each other here.
	 */
	private String CreateDate_Start;
	private String CreateDate_End;
	/**
	 * DepartmentId is the criterion, and DepartmentName sits beside it.
	 */
	private String DepartmentId;
	private String DepartmentName;
	private String CreatorId;
	private String CreatorName;
	private DraftStatus IsDraft;
	private FlowStatus BillStateType;
	/** of a leave or business trip */
	private String StartDate;
	/**
	 * Paired with StartDate to bound the dates of a leave or business trip.
	 */
	private String EndDate;
	private String LeaveTypeId;
	private String LeaveTypeName;

	/** Whether drafts are shown; in the order of the array work_flow_draft */
	public enum DraftStatus {
		/**
		 * Each constant's ordinal matches its position in work_flow_draft, so position 1 gives
		 * Draft. Reordering either the constants or the array breaks that mapping.
		 */
		All, Draft, NotDraft
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getCreateDate_Start() {
		return CreateDate_Start;
	}

	public void setCreateDate_Start(String createDate_Start) {
		CreateDate_Start = createDate_Start;
	}

	public String getCreateDate_End() {
		return CreateDate_End;
	}

	public void setCreateDate_End(String createDate_End) {
		CreateDate_End = createDate_End;
	}

	public String getDepartmentId() {
		return DepartmentId;
	}

	public void setDepartmentId(String departmentId) {
		DepartmentId = departmentId;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public String getCreatorId() {
		return CreatorId;
	}

	public void setCreatorId(String creatorId) {
		CreatorId = creatorId;
	}

	public String getCreatorName() {
		return CreatorName;
	}

	public void setCreatorName(String creatorName) {
		CreatorName = creatorName;
	}

	public DraftStatus getIsDraft() {
		return IsDraft;
	}

	public void setIsDraft(DraftStatus isDraft) {
		IsDraft = isDraft;
	}

	public FlowStatus getBillStateType() {
		return BillStateType;
	}

	public void setBillStateType(FlowStatus billStateType) {
		BillStateType = billStateType;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getLeaveTypeId() {
		return LeaveTypeId;
	}

	public void setLeaveTypeId(String leaveTypeId) {
		LeaveTypeId = leaveTypeId;
	}

	public String getLeaveTypeName() {
		return LeaveTypeName;
	}

	public void setLeaveTypeName(String leaveTypeName) {
		LeaveTypeName = leaveTypeName;
	}
}
