/*
 * Maps a numeric field kind to an Android input type and checks a typed value against that kind
 * with a regular expression; an unknown kind falls back to plain text and accepts anything.
 */
package com.sytavia.manager.tool.util;

import android.text.InputType;

/**
 * Kinds of single-line input: 0 any text, 1 number, 2 mobile phone, 3 telephone, 4 email.
 */
public class TextFilter {
	public int getInputType(int type) {
		switch (type) {
		case 1:
			return InputType.TYPE_CLASS_NUMBER;
		case 2:
		// Mobile and telephone fields share the phone keypad; only test tells them apart.
		case 3:
			return InputType.TYPE_CLASS_PHONE;
		case 4:
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		default:
			return InputType.TYPE_CLASS_TEXT;
		}
	}

	/** Whether value fits the kind; an empty value always does, so a field can be cleared. */
	public boolean test(int type, String value) {
		if (value == null || value.length() == 0)
			return true;
		switch (type) {
		case 1:
			return value.matches("\\d+");
		case 2:
			// Eleven digits starting with 1, such as "13800000000"; matches() needs the whole
			// value to fit.
			return value.matches("1\\d{10}");
		case 3:
			// Digits, plus, hyphen, brackets and spaces, in any order and count.
			return value.matches("[\\d+\\-() ]+");
		case 4:
			return value.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
		default:
			return true;
		}
	}
}
