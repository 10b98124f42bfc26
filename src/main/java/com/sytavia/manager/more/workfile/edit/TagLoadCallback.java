/*
 * Takes the tag load outcome on the handler's thread and stores the tag list on the article
 * editor.
 */
package com.sytavia.manager.more.workfile.edit;

import android.os.Message;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.entity.TabEntity;
import com.sytavia.manager.tool.custom.MyHandler;

import java.util.ArrayList;

/**
 * Keeps the loaded tags for the tag chooser; after an error there are none to choose.
 */
public class TagLoadCallback extends MyHandler {
	private NewArticleActivity activity;

	public TagLoadCallback(BaseActivity owner, NewArticleActivity activity) {
		super(owner);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void dealMsg(Message msg) {
		// The loading view is hidden on both outcomes.
		activity.hideLoading();
		if (msg.what == 0) {
			activity.tabs = (ArrayList<TabEntity>) msg.obj;
		} else {
			// An empty list is stored rather than null, so code that reads tabs after a failed
			// load finds a list with no entries.
			activity.tabs = new ArrayList<TabEntity>();
			showErrorMsg(msg);
		}
	}
}
