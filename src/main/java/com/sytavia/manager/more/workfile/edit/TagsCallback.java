/*
 * Handler of the storage-space load of the article editor; it stores the free space on the
 * activity.
 */
package com.sytavia.manager.more.workfile.edit;

import android.os.Message;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.tool.custom.MyHandler;

/**
 * Gets the free cloud storage, which the cover chooser waits for.
 */
public class TagsCallback extends MyHandler {
	private NewArticleActivity activity;

	public TagsCallback(BaseActivity owner, NewArticleActivity activity) {
		super(owner);
		this.activity = activity;
	}

	@Override
	protected void dealMsg(Message msg) {
		activity.hideLoading();
		// A message with what 0 but no value counts as an error. The cast expects a Long, which is
		// unboxed into storageSpace.
		if (msg.what == 0 && msg.obj != null) {
			activity.storageSpace = (Long) msg.obj;
		} else {
			showErrorMsg(msg);
		}
	}
}
