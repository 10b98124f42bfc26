/*
 * Data holder for the signed-in operator's identity, company, client key, feature flag, head
 * picture and several key and token strings, exposed only through plain getters and setters with
 * no logic or checks. Any field never set stays null, or false for the boolean.
 */
package com.sytavia.manager.entity;

public class LoginEntity {
	private String OperatorId;
	private String OperatorRealName;
	private String OperatorName;
	private String CompanyName;
	
	
	private String CorpId;
	private String ClientKey;
	/**
	 * Defaults to false when never set.
	 */
	private boolean IsOpenCheckV2;
	private String HeadPicture;
	
	/**
	 * Stored as a plain string; no method here checks, formats or derives it.
	 */
	private String WebApiSecuritySignKey;
	private String SecretBbsTopicViewToken;
	
	private String ShortUrlSecuritySignKey;
	
	

	public String getShortUrlSecuritySignKey() {
		return ShortUrlSecuritySignKey;
	}

	public void setShortUrlSecuritySignKey(String shortUrlSecuritySignKey) {
		ShortUrlSecuritySignKey = shortUrlSecuritySignKey;
	}

	public String getSecretBbsTopicViewToken() {
		return SecretBbsTopicViewToken;
	}

	public void setSecretBbsTopicViewToken(String secretBbsTopicViewToken) {
		SecretBbsTopicViewToken = secretBbsTopicViewToken;
	}

	public String getWebApiSecuritySignKey() {
		return WebApiSecuritySignKey;
	}

	public String getHeadPicture() {
		return HeadPicture;
	}

	public void setHeadPicture(String headPicture) {
		HeadPicture = headPicture;
	}

	public void setWebApiSecuritySignKey(String webApiSecuritySignKey) {
		WebApiSecuritySignKey = webApiSecuritySignKey;
	}

	public String getClientKey() {
		return ClientKey;
	}

	public void setClientKey(String clientKey) {
		this.ClientKey = clientKey;
	}

	/**
	 * The getter repeats "Is" because the field name itself starts with Is.
	 */
	public boolean isIsOpenCheckV2() {
		return IsOpenCheckV2;
	}

	public void setIsOpenCheckV2(boolean isOpenCheckV2) {
		IsOpenCheckV2 = isOpenCheckV2;
	}

	public String getCorpId() {
		return CorpId;
	}

	public void setCorpId(String corpId) {
		this.CorpId = corpId;
	}

	/**
	 * Returns the login name, kept apart from OperatorRealName.
	 */
	public String getOperatorName() {
		return OperatorName;
	}
	
	public String getOperatorRealName() {
		return OperatorRealName;
	}
	
	public void setOperatorRealName(String operatorRealName) {
		this.OperatorRealName = operatorRealName;
	}
	
	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		this.CompanyName = companyName;
	}

	public void setOperatorName(String operatorName) {
		this.OperatorName = operatorName;
	}

	public String getOperatorId() {
		return OperatorId;
	}


	public void setOperatorId(String operatorId) {
		this.OperatorId = operatorId;
	}
	
}
