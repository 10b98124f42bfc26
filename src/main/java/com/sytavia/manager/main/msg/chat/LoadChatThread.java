package com.sytavia.manager.main.msg.chat;

/**
 * Reads a page of the stored chat with the friend; type 0 the newest page, 1 the page before the
 * oldest one shown. The page comes to the activity's chat listener.
 */
public class LoadChatThread extends Thread {
	private MsgChatActivity activity;
	private byte type;

	public LoadChatThread(MsgChatActivity activity, byte type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void run() {
		// Page numbers start at 1. pageNum counts pages shown and is raised by MsgChatListener
		// when an older page arrives. With pageNum 2, type 1 asks for page 3.
		int page = type == 0 ? 1 : activity.pageNum + 1;
		activity.msgManager.loadMessages(activity.corpId, activity.friendId, page, activity.pageSize);
	}
}
