/*
 * Mutable record of one past login on this phone: company and user accounts, user id, photo
 * address and when it happened.
 */
package com.sytavia.manager.entity;

/**
 * One saved login of this phone (LoginRecordBll keeps the list).
 */
public class LoginRecordEntity {
	private String CompanyAccount;
	private String CompanyName;
	private String UserAccount;
	/**
	 * UserId is the server's id, while UserAccount is the account name.
	 */
	private String UserId;
	private String PhotoUrl;
	/** yyyy-MM-dd HH:mm */
	private String Time;

	public String getCompanyAccount() {
		return CompanyAccount;
	}

	public void setCompanyAccount(String companyAccount) {
		CompanyAccount = companyAccount;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getUserAccount() {
		return UserAccount;
	}

	public void setUserAccount(String userAccount) {
		UserAccount = userAccount;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getTime() {
		return Time;
	}

	/**
	 * Stored as given; nothing here checks the yyyy-MM-dd HH:mm form, so the caller must format
	 * the time first.
	 */
	public void setTime(String time) {
		Time = time;
	}
}
