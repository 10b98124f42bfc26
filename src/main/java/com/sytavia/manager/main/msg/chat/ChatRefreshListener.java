/*
 * isLoading on the activity is the guard: it is set here before the thread starts, so a second
 * pull while loading starts nothing. It must be cleared elsewhere once the load ends, or pulls
 * stop working.
 */
package com.sytavia.manager.main.msg.chat;

import com.sytavia.manager.tool.custom.UpRefreshListView;

/**
 * Pulling at the top of the chat loads the next older page, one load at a time.
 */
public class ChatRefreshListener implements UpRefreshListView.OnRefreshListener {
	private MsgChatActivity activity;

	public ChatRefreshListener(MsgChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (!activity.isLoading) {
			activity.isLoading = true;
			new LoadChatThread(activity, (byte) 1).start();
		}
	}
}
