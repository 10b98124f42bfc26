/*
 * Holds six record strings, such as a serial number, a department and a duty. Each has a plain
 * getter and setter.
 */
package com.sytavia.manager.entity.my;

public class RecordEntity {
	/**
	 * Every field starts as "", so getters return an empty string rather than null unless a setter
	 * is given null.
	 */
	private String SerialNumber="";
	private String IDCardNo="";
	private String DepartmentName="";
	private String SuperiorName="";
	private String Duty="";
	private String DutyDescription="";
	
	public String getDepartmentName() {
		return DepartmentName;
	}
	public String getDuty() {
		return Duty;
	}
	public String getDutyDescription() {
		return DutyDescription;
	}
	public String getIDCardNo() {
		return IDCardNo;
	}
	public String getSerialNumber() {
		return SerialNumber;
	}
	public String getSuperiorName() {
		return SuperiorName;
	}
	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}
	public void setDuty(String duty) {
		Duty = duty;
	}
	public void setDutyDescription(String dutyDescription) {
		DutyDescription = dutyDescription;
	}
	public void setIDCardNo(String iDCardNo) {
		IDCardNo = iDCardNo;
	}
	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}
	public void setSuperiorName(String superiorName) {
		SuperiorName = superiorName;
	}
	
}
