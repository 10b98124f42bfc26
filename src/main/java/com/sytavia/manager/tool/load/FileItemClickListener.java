/*
 * Handles a tap on a row of FileBrowseActivity's file list. The row's "path" is used in one of two
 * ways: when the activity was started with a "download" extra, it becomes an ACTION_VIEW intent
 * for another app; otherwise it is sent back as an OK result and the activity finishes.
 */
package com.sytavia.manager.tool.load;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;

import java.io.File;

/**
 * Tap on a file of FileBrowseActivity: in download mode the file is opened by another app,
 * otherwise it is returned as the chosen file (extra "file").
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
	private FileBrowseActivity activity;

	FileItemClickListener(FileBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = String.valueOf(activity.fileItems.get(position).get("path"));
		if (activity.getIntent().hasExtra("download")) {
			String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
			// MIME lookups use lower-case extensions, so an extension such as "PDF" is lowered
			// first; a name without an extension yields no type.
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("file", path);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
