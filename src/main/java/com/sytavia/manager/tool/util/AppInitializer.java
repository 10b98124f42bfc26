/*
 * A lazily created single instance whose init stores the context in LoginSession, which also reads
 * the saved session, and then initialises the chat SDK helper.
 */
package com.sytavia.manager.tool.util;

import android.content.Context;

import com.sytavia.manager.main.chat.util.HXUtils;

/**
 * Start-up work of the application: the saved session and the chat SDK.
 */
public class AppInitializer {
	private static AppInitializer instance;

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public void init(Context context) {
		LoginSession.setContext(context);
		HXUtils.getInstance(context).init();
	}
}
