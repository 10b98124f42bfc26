/*
 * Builds ACTION_VIEW intents for local files: openFile picks the MIME type from the file's
 * extension, getApkFileIntent uses the package-archive type, and both pass through getIntent.
 */
package com.sytavia.manager.tool.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Intents that open a local file in an app of the phone.
 */
public class OpenFile {
	/**
	 * A view intent typed by the file's extension (any type when unknown); null for a missing file.
	 */
	public Intent openFile(String path) {
		if (path == null || !new File(path).exists())
			return null;
		String type = null;
		int dot = path.lastIndexOf('.');
		if (dot != -1)
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
		return getIntent(path, type == null ? "*/*" : type);
	}

	/** Installs the apk at path. */
	public Intent getApkFileIntent(String path) {
		return getIntent(path, "application/vnd.android.package-archive");
	}

	private Intent getIntent(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The new-task flag lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}
}
