/*
 * Hashes text with SHA-1 from java.security and writes the 20-byte digest as 40 hex characters.
 */
package com.sytavia.manager.tool.util;

import java.security.MessageDigest;

/**
 * SHA-1 of request signatures.
 */
public class SHATool {
	/**
	 * Lower-case hex SHA-1 of the UTF-8 bytes of text; "" if it can't be computed.
	 */
	public String getSHAResult(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns a negative byte such as -1 into 255, so it prints as "ff" rather
				// than a sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
