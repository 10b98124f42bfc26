/*
 * A single shared instance whose getters ask LoginSession on every call, so they follow the
 * current login without keeping anything.
 */
package com.sytavia.manager.tool.util;

/**
 * Account of the web-view screens; it reads the login session.
 */
public class UserInfo {
	private static final UserInfo instance = new UserInfo();

	public static UserInfo getInstance() {
		return instance;
	}

	public String getUserId() {
		return LoginSession.getInstance().getUserId();
	}

	/**
	 * The company id is the session's corp id.
	 */
	public String getCompanyId() {
		return LoginSession.getInstance().getCorpId();
	}
}
