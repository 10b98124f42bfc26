/*
 * Calls the update handler with a null view, the same way IntroCheckTask calls the release-notes
 * one.
 */
package com.sytavia.manager.main.item;

/**
 * Runs the update button again; while the version check has not answered it comes back after
 * 100 ms.
 */
public class VersionCheckTask implements Runnable {
	private AboutAppActivity activity;

	public VersionCheckTask(AboutAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkVersionBtnClick(null);
	}
}
