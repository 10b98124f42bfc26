/*
 * Connects the page to AutoPromptActivity: the page calls onSelected through the JavaScript
 * interface, which sets the activity's result intent and then finishes it on the UI thread with
 * its back transition.
 */
package com.sytavia.manager.main.common;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of page2/commonUI/AutoPrompt: AutoPrompt.getSelected answers with onSelected, whose
 * kind (emp, dept, group), copy flag and JSON selection are returned as type, isCopy and params.
 */
public class AutoPromptWebCallback extends JsInterface {
	private AutoPromptActivity promptActivity;

	public AutoPromptWebCallback(AutoPromptActivity activity) {
		this.activity = activity;
		this.promptActivity = activity;
	}

	@JavascriptInterface
	public void onSelected(String type, String isCopy, String data) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		// Only the exact text "true" counts as a copy; any other value, null included, gives
		// false.
		intent.putExtra("isCopy", "true".equals(isCopy));
		intent.putExtra("params", data);
		// setResult is called before finish, so the caller receives this intent.
		promptActivity.setResult(Activity.RESULT_OK, intent);
		// the page calls on its own thread
		promptActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				promptActivity.finish();
				promptActivity.applyBackTransition();
			}
		});
	}
}
