/*
 * Gives the register page's script two methods; the script calls them off the UI thread.
 */
package com.sytavia.manager.login;

import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * The register page's phone object: it opens the third-party account dialog and lets one Back
 * press step back in the page history.
 */
public class RegisterWebCallback extends JsInterface {
	private final RegisterActivity registerActivity;

	public RegisterWebCallback(RegisterActivity activity) {
		registerActivity = activity;
	}

	@JavascriptInterface
	public void showThirdPartyDialog() {
		// JavaScript interface calls arrive on a background thread, so the dialog is posted to the
		// UI thread with runOnUiThread.
		registerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RegisterActivity.showThirdPartyDialog(registerActivity);
			}
		});
	}

	@JavascriptInterface
	public void setCanGoBack() {
		// Unlike the dialog, this is called directly on the script's thread and is not posted.
		RegisterActivity.setCanGoBack(registerActivity);
	}
}
