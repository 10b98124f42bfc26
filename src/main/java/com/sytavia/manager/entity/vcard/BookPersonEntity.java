/*
 * Plain data holder for one person record: corporate id, department, duty, employee id, picture,
 * id, operator flag, mobile and phone numbers, name and nickname, each with a getter and setter
 * and no checks.
 */
package com.sytavia.manager.entity.vcard;

public class BookPersonEntity {
	/**
	 * Fields are capitalised, so each setter can assign without this. because its lower-case
	 * parameter name differs.
	 */
	private String CorpId;
	private String DepartmentName;
	private String Duty;
	private String EmployeeId;
	private String HeadPicture;
	private String Id;
	/**
	 * Defaults to false until setIsOperator is called.
	 */
	private boolean IsOperator;
	private String MobileNo;
	private String Name;
	private String NickName;
	private String Phone;
	public String getCorpId() {
		return CorpId;
	}
	public String getDepartmentName() {
		return DepartmentName;
	}
	public String getDuty() {
		return Duty;
	}
	public String getEmployeeId() {
		return EmployeeId;
	}
	public String getHeadPicture() {
		return HeadPicture;
	}
	public String getId() {
		return Id;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public String getName() {
		return Name;
	}
	public String getNickName() {
		return NickName;
	}
	public String getPhone() {
		return Phone;
	}
	/**
	 * The boolean getter keeps the field's full name after the is prefix, which gives
	 * isIsOperator.
	 */
	public boolean isIsOperator() {
		return IsOperator;
	}
	public void setCorpId(String corpId) {
		CorpId = corpId;
	}
	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}
	public void setDuty(String duty) {
		Duty = duty;
	}
	public void setEmployeeId(String employeeId) {
		EmployeeId = employeeId;
	}
	public void setHeadPicture(String headPicture) {
		HeadPicture = headPicture;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setIsOperator(boolean isOperator) {
		IsOperator = isOperator;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	
}
