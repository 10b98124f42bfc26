/*
 * Both JavaScript entry points lead into returnResult, which sets the result and then finishes
 * ChooseWorkCopyActivity on the UI thread.
 */
package com.sytavia.manager.main.common;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of both pages of ChooseWorkCopyActivity: AutoPrompt.getSelected answers with
 * onSelected (the people to copy), CheckFixedTemplate.getSelectedData with onTemplateSelected.
 * The JSON is returned as params, with isTemplate telling which.
 */
public class WorkCopyWebCallback extends JsInterface {
	private ChooseWorkCopyActivity copyActivity;

	public WorkCopyWebCallback(ChooseWorkCopyActivity activity) {
		this.activity = activity;
		this.copyActivity = activity;
	}

	@JavascriptInterface
	public void onSelected(String type, String isCopy, String data) {
		// type and isCopy are not passed on; only data goes back, with isTemplate set to false.
		returnResult(false, data);
	}

	@JavascriptInterface
	public void onTemplateSelected(String data) {
		returnResult(true, data);
	}

	private void returnResult(boolean isTemplate, String data) {
		Intent intent = new Intent();
		// The caller reads isTemplate to tell the two kinds of params apart; for example, a
		// template pick returns true and a people pick returns false.
		intent.putExtra("isTemplate", isTemplate);
		intent.putExtra("params", data);
		copyActivity.setResult(Activity.RESULT_OK, intent);
		// the page calls on its own thread
		copyActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				copyActivity.finish();
				copyActivity.applyBackTransition();
			}
		});
	}
}
