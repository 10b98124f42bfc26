/*
 * Two int constants with adjacent values that screens pass as request codes.
 */
package com.sytavia.manager.tool.util;

/**
 * Request codes of the address book; they follow the 13xx block of RequestCode.
 */
public class RequestCodes {
	public static final int SELECT_LETTER = 1304;
	public static final int REFRESH_OFTEN_CONTACT = 1305;
}
