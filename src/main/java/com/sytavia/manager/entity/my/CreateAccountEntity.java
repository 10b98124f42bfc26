/*
 * Read-only result of creating a company account: the corp id, the company name, and the login
 * name and password of its first login. It is Serializable, so it can be put into an Intent extra
 * or a Bundle.
 */
package com.sytavia.manager.entity.my;

import java.io.Serializable;

/**
 * The company account just created, with its first login.
 */
public class CreateAccountEntity implements Serializable {
	private String CorpId;
	private String CompanyName;
	private String LoginName;
	private String Password;

	public String getCorpId() {
		return CorpId;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getLoginName() {
		return LoginName;
	}

	public String getPassword() {
		return Password;
	}
}
