/*
 * Holds one person's contact details: phone, email and other handle strings, two full-address
 * strings and two Address objects. Each has a plain getter and setter.
 */
package com.sytavia.manager.entity.my;

public class ContactEntity {
	/**
	 * These eleven strings start as "", so their getters return an empty string, not null, unless
	 * a setter stores null.
	 */
	private String MobileNo="";
	private String HomePhone="";
	private String OfficePhone="";
	private String HomeEmail="";
	private String OfficeEmail="";
	private String QQ="";
	private String Weixin="";
	private String MSN="";
	private String HomePage="";
	private String TencentWeibo="";
	private String SinaWeibo="";
	/**
	 * The two full-address strings have no default and read null until set.
	 */
	private String HomeFullAddress;
	private String ResideFullAddress;
	
	/**
	 * The Address objects also start null, so callers must check before reading their members.
	 */
	private Address HomeAddress;
	private Address ResideAddress;
	 
	public Address getHomeAddress() {
		return HomeAddress;
	}
	public String getHomeEmail() {
		return HomeEmail;
	}
	/**
	 * The full-address string and the Address object are stored separately, and setting one never
	 * changes the other.
	 */
	public String getHomeFullAddress() {
		return HomeFullAddress;
	}
	public String getHomePage() {
		return HomePage;
	}
	public String getHomePhone() {
		return HomePhone;
	}
	public String getMSN() {
		return MSN;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public String getOfficeEmail() {
		return OfficeEmail;
	}
	public String getOfficePhone() {
		return OfficePhone;
	}
	public String getQQ() {
		return QQ;
	}
	public Address getResideAddress() {
		return ResideAddress;
	}
	public String getResideFullAddress() {
		return ResideFullAddress;
	}
	public String getSinaWeibo() {
		return SinaWeibo;
	}
	public String getTencentWeibo() {
		return TencentWeibo;
	}
	public String getWeixin() {
		return Weixin;
	}
	/**
	 * Stores the reference as given, so later changes to that Address object show through this
	 * entity.
	 */
	public void setHomeAddress(Address homeAddress) {
		HomeAddress = homeAddress;
	}
	public void setHomeEmail(String homeEmail) {
		HomeEmail = homeEmail;
	}
	public void setHomeFullAddress(String homeFullAddress) {
		HomeFullAddress = homeFullAddress;
	}
	public void setHomePage(String homePage) {
		HomePage = homePage;
	}
	public void setHomePhone(String homePhone) {
		HomePhone = homePhone;
	}
	public void setMSN(String mSN) {
		MSN = mSN;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public void setOfficeEmail(String officeEmail) {
		OfficeEmail = officeEmail;
	}
	public void setOfficePhone(String officePhone) {
		OfficePhone = officePhone;
	}
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public void setResideAddress(Address resideAddress) {
		ResideAddress = resideAddress;
	}
	public void setResideFullAddress(String resideFullAddress) {
		ResideFullAddress = resideFullAddress;
	}
	public void setSinaWeibo(String sinaWeibo) {
		SinaWeibo = sinaWeibo;
	}
	public void setTencentWeibo(String tencentWeibo) {
		TencentWeibo = tencentWeibo;
	}
	public void setWeixin(String weixin) {
		Weixin = weixin;
	}
	
	
}
