/*
 * Posts an empty parameter set to Common/StorageSpace/GetStorageSpace off the UI thread. It
 * forwards the free size to the callback, which sets freeSize on EditOpenFileActivity.
 */
package com.sytavia.manager.main.weibo.edit;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.StorageSpaceEntity;
import com.sytavia.manager.tool.custom.ChatListener;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * Loads the company's free storage space and hands it to the callback (what 0 with the size, or
 * -1 with the error).
 */
class StorageSizeThread extends Thread {
	private EditOpenFileActivity activity;
	private ChatListener callback;

	StorageSizeThread(EditOpenFileActivity activity, ChatListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The anonymous TypeToken subclass keeps the generic type, so Gson parses the value as a
		// StorageSpaceEntity.
		Type type = new TypeToken<ResultEntity<StorageSpaceEntity>>() {
		}.getType();
		ResultEntity<StorageSpaceEntity> result = WebServer.hcPostData(
				"Common/StorageSpace/GetStorageSpace", new PostParams(), type);
		// Nothing is sent once the activity is finishing.
		if (activity.isFinishing()) {
			return;
		}
		if (result.isError()) {
			callback.sendMessage(-1, result.getError());
		} else if (result.getValue() != null) {
			callback.sendMessage(0, result.getValue().getFreeSize());
		}
	}
}
