/*
 * Finds the next activity a screen started under Robolectric, passing over the main-tab starts
 * that a lingering log-in can add to the queue.
 */
package com.sytavia.manager.more;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sytavia.manager.TestSupport;


/** Helpers of the micro-site, work-file, card, book and birthday tests. */
public final class Modules2Support {
	private Modules2Support() {
	}

	/**
	 * The next screen the activity started, passing over main tabs that a log-in still in flight
	 * (the session of an earlier test lets the log-in screen go on at once) may have queued.
	 */
	public static Intent started(Activity activity) {
		// One-slot array, so that the lambda can hand the polled intent back out.
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> {
			next[0] = shadowOf(activity).getNextStartedActivity();
			// A main-tab intent is consumed and skipped. The result of waitFor is ignored, so
			// without a match the last polled value is returned as it is.
			return next[0] != null && !next[0].getComponent().getClassName().endsWith(".main.MainTabActivity");
		});
		return next[0];
	}
}
