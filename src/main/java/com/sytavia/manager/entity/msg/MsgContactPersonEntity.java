/*
 * Holds one contact's profile fields. Each field is read and written through a matching getter and
 * setter, with no checks or conversion.
 */
package com.sytavia.manager.entity.msg;

public class MsgContactPersonEntity {
	/**
	 * Every String field starts as null, so its getter returns null for any value not yet set.
	 */
	private String HeadPicture;
	private String Duty;
	private String Id;
	private String CorpId;
	private String DepartmentName;
	private String Name;
	private String NickName;
	/**
	 * Sex and UserState are ints, so they read 0 until set. This class gives their values no
	 * meaning.
	 */
	private int Sex;
	private int UserState;
	
	/**
	 * Age is kept as text, and setAge stores whatever string it gets without parsing.
	 */
	private String Age;
	private String Summary1;
	private String MobileNo;
	private String OfficePhone;
	private String HomePhone;
	
	/**
	 * tag is not read by anything else in this class and stays null until setTag is called.
	 */
	private String tag;
	
	public String getAge() {
		return Age;
	}
	public String getCorpId() {
		return CorpId;
	}
	public String getDepartmentName() {
		return DepartmentName;
	}
	public String getDuty() {
		return Duty;
	}
	public String getHeadPicture() {
		return HeadPicture;
	}
	public String getHomePhone() {
		return HomePhone;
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
	public String getOfficePhone() {
		return OfficePhone;
	}
	public int getSex() {
		return Sex;
	}
	public String getSummary1() {
		return Summary1;
	}
	
	public String getTag() {
		return tag;
	}
	public int getUserState() {
		return UserState;
	}
	public void setAge(String age) {
		Age = age;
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
	public void setHeadPicture(String headPicture) {
		HeadPicture = headPicture;
	}
	public void setHomePhone(String homePhone) {
		HomePhone = homePhone;
	}
	public void setId(String id) {
		Id = id;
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
	public void setOfficePhone(String officePhone) {
		OfficePhone = officePhone;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public void setSummary1(String summary1) {
		Summary1 = summary1;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setUserState(int userState) {
		UserState = userState;
	}
	
	
}
