package com.sytavia.manager.tool.custom;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client that opens every link in the same web view.
 */
public class MyWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
