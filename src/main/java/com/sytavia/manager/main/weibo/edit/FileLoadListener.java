/*
 * Holds the EditOpenFileActivity it was made for and adds no methods of its own to LoadListener.
 */
package com.sytavia.manager.main.weibo.edit;

import com.sytavia.manager.tool.load.LoadListener;

/**
 * Load listener of EditOpenFileActivity; the file list is read on the UI thread, so nothing
 * reports to it.
 */
class FileLoadListener implements LoadListener {
	private EditOpenFileActivity activity;

	FileLoadListener(EditOpenFileActivity activity) {
		this.activity = activity;
	}
}
