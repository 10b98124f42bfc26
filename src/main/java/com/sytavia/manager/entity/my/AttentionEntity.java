/*
 * Read-only entry for one followed colleague: employee id and name, picture address and a summary
 * text.
 */
package com.sytavia.manager.entity.my;

/**
 * A colleague the user follows.
 */
public class AttentionEntity {
	private String EmployeeId;
	private String EmployeeName;
	private String HeaderPicture;
	private String Summary;

	public String getEmployeeId() {
		return EmployeeId;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public String getHeaderPicture() {
		return HeaderPicture;
	}

	public String getSummary() {
		return Summary;
	}
}
