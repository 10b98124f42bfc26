/*
 * Reads the maker and model fields of android.os.Build; the brand checks look for a lowercase name
 * anywhere in the manufacturer or brand string.
 */
package com.sytavia.manager.tool.util;

import android.os.Build;

/**
 * Maker and model of the phone, for device-specific workarounds.
 */
public class PhoneModelTool {
	/** e.g. "samsung GT-I9300" */
	public String getMobileBrand() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public boolean isSamsungMobile() {
		return isBrand("samsung");
	}

	public boolean isDoovMobile() {
		return isBrand("doov");
	}

	private boolean isBrand(String name) {
		// A substring in either field is enough, so "Samsung" or "samsung-x" both count; a null
		// field is skipped rather than read.
		return (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().indexOf(name) != -1)
				|| (Build.BRAND != null && Build.BRAND.toLowerCase().indexOf(name) != -1);
	}
}
