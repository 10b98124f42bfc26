/*
 * The callback's result strings are ignored. Each call goes through
 * MsgChatActivity.scheduleScroll, the same path used after a loaded page or a sent message.
 */
package com.sytavia.manager.main.msg.chat;

import com.sytavia.manager.tool.util.CallBackListener;

/**
 * When the face panel or the keyboard opens or closes, the chat scrolls to its newest message.
 */
public class FacePanelListener implements CallBackListener {
	private MsgChatActivity activity;

	public FacePanelListener(MsgChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callBack(String... result) {
		MsgChatActivity.scheduleScroll(activity);
	}
}
