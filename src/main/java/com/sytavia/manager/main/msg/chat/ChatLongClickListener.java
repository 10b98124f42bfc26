/*
 * Relies on ChatMsgAdapter tagging each text view with its entity; a view without that tag is not
 * handled, and false lets its normal long press go on.
 */
package com.sytavia.manager.main.msg.chat;

import android.view.View;

import com.sytavia.manager.entity.msg.MsgChatEntity;
import com.sytavia.manager.tool.util.MyClipboard;

/**
 * A long press on a message text copies it.
 */
public class ChatLongClickListener implements View.OnLongClickListener {
	private MsgChatActivity activity;

	public ChatLongClickListener(MsgChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getTag() instanceof MsgChatEntity) {
			new MyClipboard().copy(activity, ((MsgChatEntity) v.getTag()).getContent());
			return true;
		}
		return false;
	}
}
