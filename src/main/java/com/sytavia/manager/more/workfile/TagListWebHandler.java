/*
 * Exposes two page calls on the tag list, each starting a screen for a result and running the
 * forward transition.
 */
package com.sytavia.manager.more.workfile;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.more.workfile.edit.EditTagActivity;
import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of the tag list: a tag opens its files, its edit button the tag editor; both come
 * back with a result that reloads the list.
 */
public class TagListWebHandler extends JsInterface {
	private TagListActivity tagActivity;

	public TagListWebHandler(TagListActivity activity) {
		tagActivity = activity;
	}

	@JavascriptInterface
	public void showWorkFileWithTag(String id, String name) {
		Intent intent = new Intent(tagActivity, WorkFileWithTagActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		// Both calls use request code 0, so the result handler cannot tell which screen returned.
		tagActivity.startActivityForResult(intent, 0);
		tagActivity.applyForwardTransition();
	}

	@JavascriptInterface
	public void editTag(String id) {
		Intent intent = new Intent(tagActivity, EditTagActivity.class);
		intent.putExtra("id", id);
		// The editor gets the caller's runtime class name under the key class; getClass gives the
		// actual subclass if the screen is extended.
		intent.putExtra("class", tagActivity.getClass().getName());
		tagActivity.startActivityForResult(intent, 0);
		tagActivity.applyForwardTransition();
	}
}
