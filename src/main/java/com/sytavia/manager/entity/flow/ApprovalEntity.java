/*
 * Mutable holder for one bill's type, id, creator, state and title, plus a session id, exposed
 * only through plain getters and setters. No field has a default or validation, and no field
 * depends on another, so each stays null until its setter runs and callers must fill the ones they
 * need.
 */
package com.sytavia.manager.entity.flow;

public class ApprovalEntity {
	private String billType;//单据类型
	private String billId;//ID
	private String billCreatorId;//生成人
	private String billState;//单据状态
	private String billTitle;//标题
	private String sessionId;
	
	public String getBillType() {
		return billType;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	public String getBillId() {
		return billId;
	}
	public void setBillId(String billId) {
		this.billId = billId;
	}
	public String getBillCreatorId() {
		return billCreatorId;
	}
	public void setBillCreatorId(String billCreatorId) {
		this.billCreatorId = billCreatorId;
	}
	public String getBillState() {
		return billState;
	}
	public void setBillState(String billState) {
		this.billState = billState;
	}
	public String getBillTitle() {
		return billTitle;
	}
	public void setBillTitle(String billTitle) {
		this.billTitle = billTitle;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
