// Stand-in for the Easemob SDK's TextFormater: a file size as text.
package com.easemob.util;

import java.util.Locale;

public class TextFormater {
	public static String getDataSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.2fKB", size / 1024f);
		} else if (size < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", size / 1048576f);
		}
		return String.format(Locale.US, "%.2fGB", size / 1073741824f);
	}
}
