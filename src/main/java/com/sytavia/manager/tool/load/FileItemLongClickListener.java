/*
 * Routes a long press on a file row to FileBrowseActivity's delete dialog for that row's position.
 */
package com.sytavia.manager.tool.load;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long press on a file of FileBrowseActivity asks whether to delete it.
 */
class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private FileBrowseActivity activity;

	FileItemLongClickListener(FileBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		FileBrowseActivity.showDeleteDialog(activity, position);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
