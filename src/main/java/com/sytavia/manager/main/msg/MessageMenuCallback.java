/*
 * which is the index of the chosen menu entry: 1 reloads, while 0 or any other index calls the
 * page's focusAllRead script function.
 */
package com.sytavia.manager.main.msg;

import android.content.DialogInterface;

/**
 * Menu of MsgGroupActivity (message_menu_array): item 1 reloads the list, any other marks all
 * messages read.
 */
public class MessageMenuCallback implements DialogInterface.OnClickListener {
	private MsgGroupActivity activity;

	public MessageMenuCallback(MsgGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 1) {
			activity.reloadMessages();
		} else {
			activity.runJavascript("focusAllRead");
		}
	}
}
