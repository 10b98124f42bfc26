/*
 * Long presses on folders or card roots are consumed without action. Only an entry whose path is a
 * file goes to openFile, and returning true keeps a normal click from following.
 */
package com.sytavia.manager.main.weibo.edit;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Long press on a file of EditOpenFileActivity opens it with a fitting app.
 */
class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private EditOpenFileActivity activity;

	FileItemLongClickListener(EditOpenFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (new File(activity.entries.get(position).get("path").toString()).isFile()) {
			activity.openFile(position);
		}
		return true;
	}
}
