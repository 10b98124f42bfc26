/*
 * Keeps the logged-in account in a lazily created singleton whose fields mirror the preferences
 * file. A static context is kept. load copies the stored values into the fields the first time a
 * context is known and never again, commit writes every field back, and logout clears the session
 * fields before committing. Shared state is read and written under the class lock, but the plain
 * setters take no lock, and their values reach the file only through a later commit.
 */
package com.sytavia.manager.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The logged-in account, kept in the preferences "sp_login". It is read from there once a context
 * is known (setContext, commit or logout) and written back by commit.
 */
public class LoginSession {
	/** CONSTANT.SP_NAME_LOGIN, repeated so that the session does not need CONSTANT */
	private static final String SP_NAME = "sp_login";
	private static LoginSession instance;
	/**
	 * The application context when one is available; null until the first setContext or commit
	 * with a context.
	 */
	private static Context context;
	/**
	 * Set once the preferences have been read or written; after that load does nothing.
	 */
	private boolean isLoaded = false;

	private String corpAccount;
	private String userAccount;
	private String userPwd;
	private String corpId;
	private String userId;
	private String nick;
	private String name;
	private String photoUrl;
	private String clientKey;
	private String webApiSecuritySignKey;
	private String shortUrlSecuritySignKey;
	private boolean isOpenCheckV2;
	private String devFlag;

	private LoginSession() {
	}

	public static synchronized LoginSession getInstance() {
		if (instance == null)
			instance = new LoginSession();
		// Every call tries load, so the first call after a context is known reads the stored
		// session.
		instance.load();
		return instance;
	}

	/**
	 * Gives the session the context it stores itself with; a session not read yet is read now.
	 */
	public static synchronized void setContext(Context c) {
		keepContext(c);
		getInstance();
	}

	private static void keepContext(Context c) {
		if (c != null)
			context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
	}

	private static SharedPreferences getSp() {
		// Needs a context; every caller checks context first.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	private void load() {
		// Runs only once. Fields set before this run serve as defaults for keys missing from the
		// file, so a userId set earlier stays unless the file has one.
		if (isLoaded || context == null)
			return;
		isLoaded = true;
		SharedPreferences sp = getSp();
		corpAccount = sp.getString("corpAccount", corpAccount);
		userAccount = sp.getString("userAccount", userAccount);
		userPwd = sp.getString("userPwd", userPwd);
		corpId = sp.getString("corpId", corpId);
		userId = sp.getString("userId", userId);
		nick = sp.getString("nick", nick);
		name = sp.getString("name", name);
		photoUrl = sp.getString("photoUrl", photoUrl);
		clientKey = sp.getString("clientKey", clientKey);
		webApiSecuritySignKey = sp.getString("webApiSecuritySignKey", webApiSecuritySignKey);
		shortUrlSecuritySignKey = sp.getString("shortUrlSecuritySignKey", shortUrlSecuritySignKey);
		isOpenCheckV2 = sp.getBoolean("isOpenCheckV2", isOpenCheckV2);
		devFlag = sp.getString("devFlag", devFlag);
	}

	/**
	 * Stores the session as it is now; values set before the session was read win over the stored ones.
	 */
	public void commit(Context c) {
		synchronized (LoginSession.class) {
			keepContext(c);
			if (context == null)
				return;
			isLoaded = true;
			// commit writes synchronously on the calling thread. devFlag goes through getDevFlag,
			// so a missing id is created before it is written.
			getSp().edit()
					.putString("corpAccount", corpAccount)
					.putString("userAccount", userAccount)
					.putString("userPwd", userPwd)
					.putString("corpId", corpId)
					.putString("userId", userId)
					.putString("nick", nick)
					.putString("name", name)
					.putString("photoUrl", photoUrl)
					.putString("clientKey", clientKey)
					.putString("webApiSecuritySignKey", webApiSecuritySignKey)
					.putString("shortUrlSecuritySignKey", shortUrlSecuritySignKey)
					.putBoolean("isOpenCheckV2", isOpenCheckV2)
					.putString("devFlag", getDevFlag())
					.commit();
		}
	}

	/**
	 * Ends the session and stores that. Company and user account and the photo stay for the login
	 * screen; the password goes, so there is no automatic login after it.
	 */
	public void logout(Context c) {
		synchronized (LoginSession.class) {
			// devFlag is not cleared either, so the installation id survives a logout.
			userPwd = null;
			corpId = null;
			userId = null;
			nick = null;
			name = null;
			clientKey = null;
			webApiSecuritySignKey = null;
			shortUrlSecuritySignKey = null;
			isOpenCheckV2 = false;
			// commit takes the class lock again, which is allowed for the thread already holding
			// it.
			commit(c);
		}
	}

	/**
	 * logout on a new thread, with the context the session already has.
	 */
	public void logoutAsyn() {
		new Thread() {
			@Override
			public void run() {
				// Uses the static context. If none was ever set, commit returns without writing
				// and only the fields are cleared.
				logout(context);
			}
		}.start();
	}

	public boolean isLogined() {
		// Both ids must be non-blank. After logout both are null, so this gives false.
		return !isEmpty(corpId) && !isEmpty(userId);
	}

	/**
	 * Sent with a login: "1" when the last session on this phone was not logged out, else "0".
	 */
	public String getLastLoginFlag() {
		return isLogined() ? "1" : "0";
	}

	/**
	 * Id of this installation, made once and kept with the session.
	 */
	public String getDevFlag() {
		synchronized (LoginSession.class) {
			if (isEmpty(devFlag)) {
				// A random UUID without its dashes, which is 32 hex characters. It is written at
				// once when a context exists; otherwise it is written by the next commit.
				devFlag = UUID.randomUUID().toString().replace("-", "");
				if (context != null)
					getSp().edit().putString("devFlag", devFlag).commit();
			}
			return devFlag;
		}
	}

	/**
	 * Duty and phone of the user as the "my" screen shows them; null until set for this user.
	 */
	public String getDutyAndPhone(Context c) {
		// setContext also loads the session, so userId here is the stored one.
		setContext(c);
		if (context == null)
			return null;
		// The key includes the userId, so each user on this phone has their own value. With no
		// user, the key ends in "null".
		return getSp().getString("dutyAndPhone_" + userId, null);
	}

	public void setDutyAndPhone(Context c, String dutyAndPhone) {
		setContext(c);
		if (context != null)
			getSp().edit().putString("dutyAndPhone_" + userId, dutyAndPhone).commit();
	}

	private static boolean isEmpty(String s) {
		// A string of only white space counts as empty.
		return s == null || s.trim().length() == 0;
	}

	public String getCorpAccount() {
		return corpAccount;
	}

	public void setCorpAccount(String corpAccount) {
		this.corpAccount = corpAccount;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public String getWebApiSecuritySignKey() {
		return webApiSecuritySignKey;
	}

	public void setWebApiSecuritySignKey(String webApiSecuritySignKey) {
		this.webApiSecuritySignKey = webApiSecuritySignKey;
	}

	public String getShortUrlSecuritySignKey() {
		return shortUrlSecuritySignKey;
	}

	public void setShortUrlSecuritySignKey(String shortUrlSecuritySignKey) {
		this.shortUrlSecuritySignKey = shortUrlSecuritySignKey;
	}

	/**
	 * The doubled "Is" follows LoginEntity.
	 */
	public boolean isIsOpenCheckV2() {
		return isOpenCheckV2;
	}

	public void setIsOpenCheckV2(boolean isOpenCheckV2) {
		this.isOpenCheckV2 = isOpenCheckV2;
	}
}
