/*
 * Starts a FileUpLoad task built from the listener's activity and the listener itself, with the
 * listener's file path as its one argument; the result comes back through onPostExecute.
 */
package com.sytavia.manager.api;

import android.app.Activity;

import com.sytavia.manager.tool.load.FileUpLoad;
import com.sytavia.manager.tool.load.PostExecuteListener;

/**
 * Uploads a file to the annex server with FileUpLoad (progress dialog, ANNEX Handler/UploadFile1.ashx).
 */
public class FileUploader {

	/** The screen side of an upload: onPostExecute gets the answer's value. */
	public interface UploadListener extends PostExecuteListener {
		Activity getActivity();

		String getFilePath();
	}

	public void upload(UploadListener listener) {
		new FileUpLoad(listener.getActivity(), listener).execute(listener.getFilePath());
	}
}
