/*
 * Holds app version check data: server version strings and URL, an app store flag, the current
 * version and two status flags. Setters apply no checks, and the booleans default to false.
 */
package com.sytavia.manager.entity;

public class VersionEntity {
	private String VersionValidate;
	public String getVersionValidate() {
		return VersionValidate;
	}
	public void setVersionValidate(String _VersionValidate) {
		VersionValidate = _VersionValidate;
	}
	private String LastestVersion;
	public String getLastestVersion() {
		return LastestVersion;
	}
	public void setLastestVersion(String _LastestVersion) {
		LastestVersion = _LastestVersion;
	}
	private String AppLiveUrl;
	public String getAppLiveUrl() {
		return AppLiveUrl;
	}
	public void setAppLiveUrl(String _AppLiveUrl) {
		AppLiveUrl = _AppLiveUrl;
	}
	private boolean IsAppStoreEnabled;
	public boolean isIsAppStoreEnabled() {
		return IsAppStoreEnabled;
	}
	public void setIsAppStoreEnabled(boolean _IsAppStoreEnabled) {
		IsAppStoreEnabled = _IsAppStoreEnabled;
	}
	/**
	 * Lower-case unlike the server fields above, and set only through its setter.
	 */
	private String currentVersion;
	public String getCurrentVersion() {
		return currentVersion;
	}
	public void setCurrentVersion(String _CurrentVersion) {
		currentVersion = _CurrentVersion;
	}
	/**
	 * Plain flags; nothing here derives them from the version strings.
	 */
	private boolean isOld;
	public boolean isOld() {
		return isOld;
	}
	public void setOld(boolean _IsOld) {
		isOld = _IsOld;
	}
	private boolean isSupport;
	public boolean isSupport() {
		return isSupport;
	}
	public void setSupport(boolean _isSupport) {
		isSupport = _isSupport;
	}
}
