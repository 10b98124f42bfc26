/*
 * One static instance for other screens, each getter reading LoginSession afresh, so values change
 * as soon as a log-in or log-out does. Several getters are aliases: user and employee ids are the
 * same value, account and corp ids too, and name and user name too.
 */
package com.sytavia.manager.tool.util;

/**
 * Account of the MenuActivity screens; it reads the login session.
 */
public class UserSession {
	private static final UserSession instance = new UserSession();

	public static UserSession getInstance() {
		return instance;
	}

	public boolean isLoggedIn() {
		return LoginSession.getInstance().isLogined();
	}

	public String getUserId() {
		return LoginSession.getInstance().getUserId();
	}

	/** The user is the employee: same id. */
	public String getEmployeeId() {
		return LoginSession.getInstance().getUserId();
	}

	/** The company account id. */
	public String getAccountId() {
		return LoginSession.getInstance().getCorpId();
	}

	public String getCorpId() {
		return LoginSession.getInstance().getCorpId();
	}

	/** Real name. */
	public String getName() {
		return LoginSession.getInstance().getName();
	}

	/** The name shown to others: the real name. */
	public String getUserName() {
		return LoginSession.getInstance().getName();
	}
}
