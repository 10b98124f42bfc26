package com.sytavia.manager.tool.load;

import android.content.DialogInterface;

import java.io.File;

/**
 * Confirmed delete in FileBrowseActivity: removes the file and its row.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private FileBrowseActivity activity;
	private int position;

	DeleteConfirmListener(FileBrowseActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (position < 0 || position >= activity.fileItems.size()) {
			return;
		}
		String path = String.valueOf(activity.fileItems.get(position).get("path"));
		if (new File(path).delete()) {
			activity.fileItems.remove(position);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
