/*
 * Gives the tag editor page a saveOk call that ends the editor with a result.
 */
package com.sytavia.manager.more.workfile.edit;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of the tag editor: once the page has saved the tag, the caller gets a result and
 * the editor closes.
 */
public class TagOperationCallback extends JsInterface {
	private EditTagActivity tagActivity;

	public TagOperationCallback(EditTagActivity activity) {
		tagActivity = activity;
	}

	@JavascriptInterface
	public void saveOk() {
		// The result is set before finish so the caller receives RESULT_OK.
		tagActivity.setResult(Activity.RESULT_OK);
		tagActivity.finish();
		tagActivity.applyBackTransition();
	}
}
