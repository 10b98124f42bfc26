/*
 * Offers VersionBll under older call forms. checkVersion forwards the handler to checkVersionInfo,
 * and showUpdateDialog packs a three-string array into a VersionEntity before showing the dialog.
 */
package com.sytavia.manager.logic;

import android.app.Activity;

import com.sytavia.manager.bll.VersionBll;
import com.sytavia.manager.entity.VersionEntity;
import com.sytavia.manager.tool.custom.ChatListener;

/**
 * VersionBll under the names the MenuActivity screens use.
 */
public class VersionChecker extends VersionBll {

	/**
	 * Asks the server for the version; the handler gets what 0 with a VersionEntity, -1 with the
	 * error, -2 on a failure. The installed version is read from the package.
	 */
	public void checkVersion(ChatListener handler, String versionName) {
		checkVersionInfo(handler);
	}

	/** versions: installed, newest and the release notes address. */
	public void showUpdateDialog(Activity activity, String[] versions) {
		VersionEntity e = new VersionEntity();
		// versions must hold at least three entries, otherwise these reads throw
		// ArrayIndexOutOfBoundsException.
		e.setCurrentVersion(versions[0]);
		e.setLastestVersion(versions[1]);
		e.setAppLiveUrl(versions[2]);
		// Both flags are set to true whatever strings are passed in.
		e.setSupport(true);
		e.setOld(true);
		showUpdateDialog(activity, e);
	}
}
