package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Chrome client of WebViewActivity; loaded turns true once the page has fully loaded.
 */
public class WebChromeClientImpl extends MyWebChromeClient {
	public boolean loaded = false;

	public WebChromeClientImpl(Activity activity) {
		super(activity);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			loaded = true;
		}
		super.onProgressChanged(view, newProgress);
	}
}
