/*
 * Holds a company's contact card: the company name, an Address object, a postcode, and up to three
 * labelled entries each for phone, fax, email, website and QQ. Each entry is a key/value pair,
 * with the key as the label and the value as the text shown. Only the shared number in the field
 * names ties a key to its value. All fields are plain strings except the address, and every
 * accessor reads or writes its field with no checking or conversion.
 */
package com.sytavia.manager.entity.weizhan;

import com.sytavia.manager.entity.my.Address;

public class CompanyContactEntity {
	/**
	 * Company name shown on the contact card.
	 */
	private String name;
	/**
	 * Structured address object kept as its own type rather than a single string.
	 */
	private Address address;
	private String postcode;
	/**
	 * Phone entries run in slots 1 to 3: phoneKey n is the label for phoneValue n. Unused slots
	 * stay null, because nothing here fills defaults.
	 */
	private String phoneKey1;
	private String phoneValue1;
	private String phoneKey2;
	private String phoneValue2;
	private String phoneKey3;
	private String phoneValue3;
	/**
	 * Fax slots follow the same numbered key/value pattern as phones.
	 */
	private String faxKey1;
	private String faxValue1;
	private String faxKey2;
	private String faxValue2;
	private String faxKey3;
	private String faxValue3;
	/**
	 * Email slots follow the same numbered key/value pattern, and the stored text is not
	 * validated.
	 */
	private String emailKey1;
	private String emailValue1;
	private String emailKey2;
	private String emailValue2;
	private String emailKey3;
	private String emailValue3;
	/**
	 * Website slots follow the same numbered key/value pattern, with the address kept as text.
	 */
	private String websiteKey1;
	private String websiteValue1;
	private String websiteKey2;
	private String websiteValue2;
	private String websiteKey3;
	private String websiteValue3;
	/**
	 * QQ field names begin with uppercase letters, unlike the other fields. The getters below
	 * still follow the usual get plus field name form.
	 */
	private String QQKey1;
	private String QQValue1;
	private String QQKey2;
	private String QQValue2;
	private String QQKey3;
	private String QQValue3;
	
	/**
	 * Every accessor from here down is a plain read or write of its field.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Address getAddress() {
		return address;
	}
	public void setAddress(Address address) {
		this.address = address;
	}
	public String getPostcode() {
		return postcode;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	/**
	 * A caller that wants the second phone must read getPhoneKey2 and getPhoneValue2 together,
	 * because the class keeps no list or count of the filled slots.
	 */
	public String getPhoneKey1() {
		return phoneKey1;
	}
	public void setPhoneKey1(String phoneKey1) {
		this.phoneKey1 = phoneKey1;
	}
	public String getPhoneValue1() {
		return phoneValue1;
	}
	public void setPhoneValue1(String phoneValue1) {
		this.phoneValue1 = phoneValue1;
	}
	public String getPhoneKey2() {
		return phoneKey2;
	}
	public void setPhoneKey2(String phoneKey2) {
		this.phoneKey2 = phoneKey2;
	}
	public String getPhoneValue2() {
		return phoneValue2;
	}
	public void setPhoneValue2(String phoneValue2) {
		this.phoneValue2 = phoneValue2;
	}
	public String getPhoneKey3() {
		return phoneKey3;
	}
	public void setPhoneKey3(String phoneKey3) {
		this.phoneKey3 = phoneKey3;
	}
	public String getPhoneValue3() {
		return phoneValue3;
	}
	public void setPhoneValue3(String phoneValue3) {
		this.phoneValue3 = phoneValue3;
	}
	/**
	 * Fax accessors mirror the phone accessors, slot for slot.
	 */
	public String getFaxKey1() {
		return faxKey1;
	}
	public void setFaxKey1(String faxKey1) {
		this.faxKey1 = faxKey1;
	}
	public String getFaxValue1() {
		return faxValue1;
	}
	public void setFaxValue1(String faxValue1) {
		this.faxValue1 = faxValue1;
	}
	public String getFaxKey2() {
		return faxKey2;
	}
	public void setFaxKey2(String faxKey2) {
		this.faxKey2 = faxKey2;
	}
	public String getFaxValue2() {
		return faxValue2;
	}
	public void setFaxValue2(String faxValue2) {
		this.faxValue2 = faxValue2;
	}
	public String getFaxKey3() {
		return faxKey3;
	}
	public void setFaxKey3(String faxKey3) {
		this.faxKey3 = faxKey3;
	}
	public String getFaxValue3() {
		return faxValue3;
	}
	public void setFaxValue3(String faxValue3) {
		this.faxValue3 = faxValue3;
	}
	/**
	 * Email accessors mirror the phone accessors, slot for slot.
	 */
	public String getEmailKey1() {
		return emailKey1;
	}
	public void setEmailKey1(String emailKey1) {
		this.emailKey1 = emailKey1;
	}
	public String getEmailValue1() {
		return emailValue1;
	}
	public void setEmailValue1(String emailValue1) {
		this.emailValue1 = emailValue1;
	}
	public String getEmailKey2() {
		return emailKey2;
	}
	public void setEmailKey2(String emailKey2) {
		this.emailKey2 = emailKey2;
	}
	public String getEmailValue2() {
		return emailValue2;
	}
	public void setEmailValue2(String emailValue2) {
		this.emailValue2 = emailValue2;
	}
	public String getEmailKey3() {
		return emailKey3;
	}
	public void setEmailKey3(String emailKey3) {
		this.emailKey3 = emailKey3;
	}
	public String getEmailValue3() {
		return emailValue3;
	}
	public void setEmailValue3(String emailValue3) {
		this.emailValue3 = emailValue3;
	}
	/**
	 * Website accessors mirror the phone accessors, slot for slot.
	 */
	public String getWebsiteKey1() {
		return websiteKey1;
	}
	public void setWebsiteKey1(String websiteKey1) {
		this.websiteKey1 = websiteKey1;
	}
	public String getWebsiteValue1() {
		return websiteValue1;
	}
	public void setWebsiteValue1(String websiteValue1) {
		this.websiteValue1 = websiteValue1;
	}
	public String getWebsiteKey2() {
		return websiteKey2;
	}
	public void setWebsiteKey2(String websiteKey2) {
		this.websiteKey2 = websiteKey2;
	}
	public String getWebsiteValue2() {
		return websiteValue2;
	}
	public void setWebsiteValue2(String websiteValue2) {
		this.websiteValue2 = websiteValue2;
	}
	public String getWebsiteKey3() {
		return websiteKey3;
	}
	public void setWebsiteKey3(String websiteKey3) {
		this.websiteKey3 = websiteKey3;
	}
	public String getWebsiteValue3() {
		return websiteValue3;
	}
	public void setWebsiteValue3(String websiteValue3) {
		this.websiteValue3 = websiteValue3;
	}
	/**
	 * QQ accessors mirror the other groups, slot for slot.
	 */
	public String getQQKey1() {
		return QQKey1;
	}
	public void setQQKey1(String qQKey1) {
		// The parameter differs from the field only by the case of its first letter, so a plain
		// assignment without this reaches the field.
		QQKey1 = qQKey1;
	}
	public String getQQValue1() {
		return QQValue1;
	}
	public void setQQValue1(String qQValue1) {
		QQValue1 = qQValue1;
	}
	public String getQQKey2() {
		return QQKey2;
	}
	public void setQQKey2(String qQKey2) {
		QQKey2 = qQKey2;
	}
	public String getQQValue2() {
		return QQValue2;
	}
	public void setQQValue2(String qQValue2) {
		QQValue2 = qQValue2;
	}
	public String getQQKey3() {
		return QQKey3;
	}
	public void setQQKey3(String qQKey3) {
		QQKey3 = qQKey3;
	}
	public String getQQValue3() {
		return QQValue3;
	}
	public void setQQValue3(String qQValue3) {
		QQValue3 = qQValue3;
	}
}
