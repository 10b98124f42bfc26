/*
 * Passes a null view to the button handler, so that handler must not depend on the view it gets.
 */
package com.sytavia.manager.main.item;

/**
 * Runs the release-notes button again; while the version check has not answered it comes back
 * after 100 ms.
 */
public class IntroCheckTask implements Runnable {
	private AboutAppActivity activity;

	public IntroCheckTask(AboutAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkIntroBtnClick(null);
	}
}
