/*
 * UI-side end of StorageSizeThread. A what 0 message must carry a Long, which is unboxed into
 * freeSize. An error leaves freeSize as it was.
 */
package com.sytavia.manager.main.weibo.edit;

import android.os.Message;

import com.sytavia.manager.tool.custom.ChatListener;

/**
 * Answer of StorageSizeThread: sets the free space, which lets the screen send.
 */
class StorageSizeCallback extends ChatListener {
	private EditOpenFileActivity activity;

	StorageSizeCallback(EditOpenFileActivity context, EditOpenFileActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void dealMsg(Message msg) {
		if (msg.what == -1) {
			showErrorMsg(msg);
		} else {
			activity.freeSize = (Long) msg.obj;
		}
	}
}
