/*
 * Writes error reports to the Android log under the tag ErrorLog, prefixed with the activity's
 * class name when there is one.
 */
package com.sytavia.manager.tool.util;

import android.app.Activity;
import android.util.Log;

/**
 * Error reports. They were meant for Baidu's statistics service, which is not part of this build,
 * so they go to the log.
 */
public class ErrorLog {
	/**
	 * @param activity where it happened, may be null
	 * @param type short name of the error, e.g. "PostData_OOM"
	 */
	public void uploadToBaidu(Activity activity, String type, String msg) {
		String where = activity == null ? "" : activity.getClass().getName() + " ";
		Log.e("ErrorLog", where + type + ": " + msg);
	}

	/** A reply of url that could not be parsed. */
	public void uploadJsonErrorToBaidu(String url, String response) {
		// The url and the reply go on separate lines of one message, with no activity.
		uploadToBaidu(null, "JsonError", url + "\n" + response);
	}
}
