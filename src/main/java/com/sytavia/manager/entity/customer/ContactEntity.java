/*
 * Plain data holder for a contact person: their unit, role and relationship, last-contact details
 * and personal facts. Every field is private, with a matching getter and setter and no validation.
 * Any value, including null strings and zero numbers, is stored as given.
 */
package com.sytavia.manager.entity.customer;

/**
 * 联系人
 * 
 */
public class ContactEntity 
{ 
	private String CoInterunitId;// 所属单位id
	private	String CoInterunitName; //	公司
	private	String Post; //	职位
	private	String ContactCalled; //	关系
	private	boolean IsFirstPriority; //	是否首要联系人
	private	String LastContactName;//    对方姓名（上次联系人）
	private	String LastContactId; //	上次联系人Id
	/**
	 * Set independently of LastContactDays; nothing here keeps the two consistent.
	 */
	private long LastContactTime; //	上次联系时间
	private int LastContactDays; //	上次联系几天前
	private	String LastContactway; //	上次联系方式
	/**
	 * Stored as a raw int code; no meaning for its values is defined here.
	 */
	private int	Sex; //	性别
	private int	Age; //	年龄
	private String Interest; //	爱好
	private	String NativePlace; //	籍贯
	private	boolean IsLunarCalendar; //	是否农历
	/**
	 * Whether this is a lunar date is carried separately by IsLunarCalendar. The long value itself
	 * is never converted here.
	 */
	private long Birthday; //	生日
	/**
	 * Raw int code, mapped nowhere in this class.
	 */
	private int	EducationalBackground; //	文化程度
	public int getAge() {
		return Age;
	}
	public long getBirthday() {
		return Birthday;
	}
	public String getCoInterunitId() {
		return CoInterunitId;
	}
	public String getCoInterunitName() {
		return CoInterunitName;
	}
	public String getContactCalled() {
		return ContactCalled;
	}
	public int getEducationalBackground() {
		return EducationalBackground;
	}
	public String getInterest() {
		return Interest;
	}
	public int getLastContactDays() {
		return LastContactDays;
	}

	public String getLastContactId() {
		return LastContactId;
	}
	public String getLastContactName() {
		return LastContactName;
	}
	public long getLastContactTime() {
		return LastContactTime;
	}
	public String getLastContactway() {
		return LastContactway;
	}
	public String getNativePlace() {
		return NativePlace;
	}
	public String getPost() {
		return Post;
	}
	public int getSex() {
		return Sex;
	}
	/**
	 * Boolean getters add an is prefix on top of the field's own Is prefix, giving
	 * isIsFirstPriority.
	 */
	public boolean isIsFirstPriority() {
		return IsFirstPriority;
	}
	public boolean isIsLunarCalendar() {
		return IsLunarCalendar;
	}
	/**
	 * Setters assign straight to the capitalized fields, whose names differ from the parameters
	 * only in case.
	 */
	public void setAge(int age) {
		Age = age;
	}
	public void setBirthday(long birthday) {
		Birthday = birthday;
	}
	public void setCoInterunitId(String coInterunitId) {
		CoInterunitId = coInterunitId;
	}
	public void setCoInterunitName(String coInterunitName) {
		CoInterunitName = coInterunitName;
	}
	public void setContactCalled(String contactCalled) {
		ContactCalled = contactCalled;
	}
	public void setEducationalBackground(int educationalBackground) {
		EducationalBackground = educationalBackground;
	}
	public void setInterest(String interest) {
		Interest = interest;
	}
	public void setIsFirstPriority(boolean isFirstPriority) {
		IsFirstPriority = isFirstPriority;
	}
	public void setIsLunarCalendar(boolean isLunarCalendar) {
		IsLunarCalendar = isLunarCalendar;
	}
	public void setLastContactDays(int lastContactDays) {
		LastContactDays = lastContactDays;
	}
	public void setLastContactId(String lastContactId) {
		LastContactId = lastContactId;
	}
	public void setLastContactName(String lastContactName) {
		LastContactName = lastContactName;
	}
	public void setLastContactTime(long lastContactTime) {
		LastContactTime = lastContactTime;
	}
	public void setLastContactway(String lastContactway) {
		LastContactway = lastContactway;
	}
	public void setNativePlace(String nativePlace) {
		NativePlace = nativePlace;
	}
	public void setPost(String post) {
		Post = post;
	}
	public void setSex(int sex) {
		Sex = sex;
	}

}
