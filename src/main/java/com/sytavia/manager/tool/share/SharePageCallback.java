/*
 * Exposes two methods to a page's JavaScript: one returns the activity's share link, and the other
 * opens the share panel for that link with the app's name, intro text and share icon.
 */
package com.sytavia.manager.tool.share;

import android.webkit.JavascriptInterface;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.JsInterface;
import com.sytavia.manager.tool.util.OEMComfig;

/**
 * Page object of ShareApkActicity: the download link of the app and its share panel.
 */
public class SharePageCallback extends JsInterface {

	private ShareApkActicity shareActivity;

	public SharePageCallback(ShareApkActicity activity) {
		this.shareActivity = activity;
	}

	@JavascriptInterface
	public String getShareUrl() {
		return shareActivity.shareUrl;
	}

	@JavascriptInterface
	public void share() {
		// JavaScript interface calls arrive on a WebView background thread, so the panel is built
		// on the UI thread.
		shareActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String appName = OEMComfig.getAppName();
				new SharePop(shareActivity).show(shareActivity.shareUrl,
						appName + shareActivity.getString(R.string.share_apk_title),
						String.format(shareActivity.getString(R.string.share_apk_intro1), appName),
						OEMComfig.getAppShareIcon());
			}
		});
	}
}
