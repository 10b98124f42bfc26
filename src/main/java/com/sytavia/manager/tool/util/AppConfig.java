package com.sytavia.manager.tool.util;

/**
 * Server addresses of the MenuActivity screens, taken from CONSTANT.
 */
public class AppConfig {
	/** The web site (share and invitation pages). */
	public static String serverUrl = CONSTANT.APPFONT_URL;
	/** The annex server (upload handlers). */
	public static String baseUrl = CONSTANT.ANNEX_SERVER;
}
