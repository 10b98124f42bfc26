/*
 * Lets the card page set the title of the screen.
 */
package com.sytavia.manager.more.workfile;

import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of the card page: the page names the card, which becomes the title.
 */
public class VcardDetailWebHandler extends JsInterface {
	private VcardDetailActivity cardActivity;

	public VcardDetailWebHandler(VcardDetailActivity activity) {
		cardActivity = activity;
	}

	@JavascriptInterface
	public void setTitle(final String title) {
		// Page calls arrive on a WebView background thread, and views may only be changed on the
		// UI thread, so the update is posted there.
		cardActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cardActivity.titleView.setText(title);
			}
		});
	}
}
