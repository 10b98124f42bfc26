/*
 * Holds one electronic business card: company and record ids, plus name, duty, picture, phones,
 * email and messaging handles, all as strings. It has no constructor logic or validation, so
 * callers fill it through the setters and read it back through the getters.
 */
package com.sytavia.manager.entity.workfile;

public class VcardSetEntity {

	/**
	 * Every field starts null and each setter stores its argument as given, so empty strings and
	 * nulls pass through unchanged.
	 */
	private String CorpId;
	private String Duty;
	private String HeadPicture;
	private String Id;
	private String MobileNo;
	private String Name;
	private String OfficeEmail;
	private String OfficePhone;
	private String QQ;
	private String Summary1;
	private String Weixin;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getCorpId() {
		return CorpId;
	}

	/**
	 * The parameter name matches the field name here, so "this." is needed; without it the
	 * assignment would only change the parameter.
	 */
	public void setCorpId(String CorpId) {
		this.CorpId = CorpId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getDuty() {
		return Duty;
	}

	public void setDuty(String Duty) {
		this.Duty = Duty;
	}

	public String getSummary1() {
		return Summary1;
	}

	public void setSummary1(String Summary1) {
		this.Summary1 = Summary1;
	}

	public String getHeadPicture() {
		return HeadPicture;
	}

	public void setHeadPicture(String HeadPicture) {
		this.HeadPicture = HeadPicture;
	}

	public String getOfficePhone() {
		return OfficePhone;
	}

	public void setOfficePhone(String OfficePhone) {
		this.OfficePhone = OfficePhone;
	}

	public String getOfficeEmail() {
		return OfficeEmail;
	}

	public void setOfficeEmail(String OfficeEmail) {
		this.OfficeEmail = OfficeEmail;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String QQ) {
		this.QQ = QQ;
	}

	public String getWeixin() {
		return Weixin;
	}

	public void setWeixin(String Weixin) {
		this.Weixin = Weixin;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String MobileNo) {
		this.MobileNo = MobileNo;
	}

}
