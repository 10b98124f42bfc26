/*
 * Gives the page listing one tag's files a call that starts the file detail screen for a result.
 */
package com.sytavia.manager.more.workfile;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of the files of one tag: a file opens its detail, whose result reloads the page.
 */
public class WorkFileWithTagWebHandler extends JsInterface {
	private WorkFileWithTagActivity fileActivity;

	public WorkFileWithTagWebHandler(WorkFileWithTagActivity activity) {
		fileActivity = activity;
	}

	@JavascriptInterface
	public void showWorkFileDetails(String type, String id) {
		Intent intent = new Intent(fileActivity, WorkFileDetailActivity.class);
		intent.putExtra("id", id);
		// type and id come from the page unchecked; the caller's class name goes along under the
		// key class, and request code 0 is used.
		intent.putExtra("type", type);
		intent.putExtra("class", fileActivity.getClass().getName());
		fileActivity.startActivityForResult(intent, 0);
		fileActivity.applyForwardTransition();
	}
}
