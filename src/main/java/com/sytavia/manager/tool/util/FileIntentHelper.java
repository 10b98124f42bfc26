/*
 * Builds, through a new OpenFile on each call, the intent that opens the file at path.
 */
package com.sytavia.manager.tool.util;

import android.content.Intent;

/**
 * Static form of OpenFile.openFile.
 */
public class FileIntentHelper {
	public static Intent getOpenFileIntent(String path) {
		return new OpenFile().openFile(path);
	}
}
