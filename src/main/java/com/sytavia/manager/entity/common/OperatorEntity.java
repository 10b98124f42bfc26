/*
 * Read-only employee entry for a picker, with a head picture address and a department name.
 */
package com.sytavia.manager.entity.common;

/**
 * An employee with an account, to choose.
 */
public class OperatorEntity {
	private String Id;
	private String Name;
	private String HeadPicture;
	private String DepartmentName;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getHeadPicture() {
		return HeadPicture;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}
}
