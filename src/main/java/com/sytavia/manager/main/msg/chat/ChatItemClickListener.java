/*
 * Reuses the background click handler with the row view, so row taps and background taps share one
 * path.
 */
package com.sytavia.manager.main.msg.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a chat row closes the face panel, as a tap on the background does.
 */
public class ChatItemClickListener implements AdapterView.OnItemClickListener {
	private MsgChatActivity activity;

	public ChatItemClickListener(MsgChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.bgClick(view);
	}
}
