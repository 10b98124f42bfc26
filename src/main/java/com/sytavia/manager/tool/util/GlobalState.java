package com.sytavia.manager.tool.util;

/**
 * Shop state of the web-view screens.
 */
public class GlobalState {
	/** Whether the buyer is logged in to the shop */
	public static boolean isLoggedIn;
}
