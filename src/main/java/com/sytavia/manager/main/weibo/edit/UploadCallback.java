/*
 * FileUploader reads the activity and the file path through the getters, then passes its answer to
 * onPostExecute. That stores fileUrl, copies selectedPath to selectedValue, shows
 * edit_file_load_ok and calls cancelButtonClick with a null view.
 */
package com.sytavia.manager.main.weibo.edit;

import android.app.Activity;

import com.sytavia.manager.R;
import com.sytavia.manager.api.FileUploader;
import com.sytavia.manager.tool.util.CommonUtil;

/**
 * Upload of the chosen file: on success the path (value) and the server's answer (fileUrl) go
 * back to EditActivity.
 */
class UploadCallback implements FileUploader.UploadListener {
	private EditOpenFileActivity activity;

	UploadCallback(EditOpenFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public String getFilePath() {
		// Read by the uploader, so a file tap must set selectedPath before the upload starts.
		return activity.selectedPath;
	}

	@Override
	public void onPostExecute(String result) {
		activity.fileUrl = result;
		activity.selectedValue = activity.selectedPath;
		CommonUtil.showToast(activity, R.string.edit_file_load_ok);
		activity.cancelButtonClick(null);
	}
}
