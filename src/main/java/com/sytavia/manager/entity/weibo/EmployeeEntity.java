/*
 * A serializable holder for an employee's identity, contact details, two flags and two coordinate
 * pairs stored as text. toInt converts a coordinate string into an int scaled by one million, and
 * returns -1 when parsing fails. Id, Name and NickName start as empty strings, while the other
 * strings start as null. Summary has two setters that both assign the same field.
 */
package com.sytavia.manager.entity.weibo;

import java.io.Serializable;

/**
 * 员工实体
 */
public class EmployeeEntity implements Serializable {
	/**
	 * These three start as "" and become null only if a setter is passed null.
	 */
	private String Id = "";
	private String Name = "";
	private String NickName = "";
	private String HeadPicture;
	private String MobileNo;
	private String HomePhone;
	private String OfficePhone;
	private String HomeEmail;
	private String OfficeEmail;
	private boolean IsAttention;
	private String Summary;
	private String CorpId;
	/**
	 * Both boolean flags default to false until set.
	 */
	private boolean IsCommonlyUsed;
	
	/**
	 * Coordinates are kept as strings; toInt turns one into a scaled integer when a number is
	 * needed.
	 */
	private String HomeLongitude;
	private String HomeLatitude;
	private String ResideLongitude;
	private String ResideLatitude;
	
	/**
	 * Parses str as a float, multiplies by 1,000,000 and truncates toward zero. For example,
	 * "116.397" gives about 116397000, and float rounding can shift the last digits. Null or
	 * non-numeric input throws inside the try and leaves the -1 default. Products beyond int range
	 * are clamped by the cast to Integer.MAX_VALUE or MIN_VALUE.
	 */
	public int toInt(String str) {
		int r = -1;
		try {
			float temp = Float.parseFloat(str);
			temp *= 1000000;
			r = (int) temp;
		} catch (Exception e) {
		}
		return r;
	}
	
	/**
	 * @return the homeLongitude
	 */
	public String getHomeLongitude() {
		return HomeLongitude;
	}

	/**
	 * @param homeLongitude the homeLongitude to set
	 */
	public void setHomeLongitude(String homeLongitude) {
		HomeLongitude = homeLongitude;
	}

	/**
	 * @return the homeLatitude
	 */
	public String getHomeLatitude() {
		return HomeLatitude;
	}

	/**
	 * @param homeLatitude the homeLatitude to set
	 */
	public void setHomeLatitude(String homeLatitude) {
		HomeLatitude = homeLatitude;
	}

	/**
	 * @return the resideLongitude
	 */
	public String getResideLongitude() {
		return ResideLongitude;
	}

	/**
	 * @param resideLongitude the resideLongitude to set
	 */
	public void setResideLongitude(String resideLongitude) {
		ResideLongitude = resideLongitude;
	}

	/**
	 * @return the resideLatitude
	 */
	public String getResideLatitude() {
		return ResideLatitude;
	}

	/**
	 * @param resideLatitude the resideLatitude to set
	 */
	public void setResideLatitude(String resideLatitude) {
		ResideLatitude = resideLatitude;
	}

	public String getSummary() {
		return Summary;
	}

	/**
	 * setSummary1 and setSummary both assign Summary, so the later call wins.
	 */
	public void setSummary1(String summary) {
		Summary = summary;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getHeadPicture() {
		return HeadPicture;
	}

	public void setHeadPicture(String headPicture) {
		HeadPicture = headPicture;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}

	public String getHomePhone() {
		return HomePhone;
	}

	public void setHomePhone(String homePhone) {
		HomePhone = homePhone;
	}

	public String getOfficePhone() {
		return OfficePhone;
	}

	public void setOfficePhone(String officePhone) {
		OfficePhone = officePhone;
	}

	public String getHomeEmail() {
		return HomeEmail;
	}

	public void setHomeEmail(String homeEmail) {
		HomeEmail = homeEmail;
	}

	public String getOfficeEmail() {
		return OfficeEmail;
	}

	public void setOfficeEmail(String officeEmail) {
		OfficeEmail = officeEmail;
	}

	public boolean isIsAttention() {
		return IsAttention;
	}

	public void setIsAttention(boolean isAttention) {
		IsAttention = isAttention;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getCorpId() {
		return CorpId;
	}

	public void setCorpId(String corpId) {
		CorpId = corpId;
	}

	public boolean isIsCommonlyUsed() {
		return IsCommonlyUsed;
	}

	public void setIsCommonlyUsed(boolean isCommonlyUsed) {
		IsCommonlyUsed = isCommonlyUsed;
	}

}
