// Stand-in for the Easemob SDK's EMChat: start-up and log-in state of the chat client.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	volatile boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	/**
	 * Auto log-in is ignored in this stub; with it on, the SDK logs the last user in again when it
	 * starts.
	 */
	public void setAutoLogin(boolean autoLogin) {
	}

	public void init(Context context) {
		EMChatManager.getInstance().context = context.getApplicationContext();
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().user != null;
	}

	/** Events are held back until the app says it is ready, as in the SDK. */
	public void setAppInited() {
		appInited = true;
	}
}
