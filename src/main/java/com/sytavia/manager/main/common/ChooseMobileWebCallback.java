/*
 * Exposes onSelected to the page; it returns the chosen data to ChooseCustomerMobileActivity as
 * its result and then closes that activity on the UI thread.
 */
package com.sytavia.manager.main.common;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of page2/journal/shareSms: getSelectedRows answers with onSelected, whose JSON of the chosen
 * mobile numbers is returned as params.
 */
public class ChooseMobileWebCallback extends JsInterface {
	private ChooseCustomerMobileActivity chooseActivity;

	/**
	 * The activity is stored in the inherited activity field and, with its own type, in
	 * chooseActivity for setResult, finish and applyBackTransition.
	 */
	public ChooseMobileWebCallback(ChooseCustomerMobileActivity activity) {
		this.activity = activity;
		this.chooseActivity = activity;
	}

	@JavascriptInterface
	public void onSelected(String data) {
		Intent intent = new Intent();
		intent.putExtra("params", data);
		// data is passed on unchanged, null or empty included.
		chooseActivity.setResult(Activity.RESULT_OK, intent);
		// the page calls on its own thread
		chooseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				chooseActivity.finish();
				chooseActivity.applyBackTransition();
			}
		});
	}
}
