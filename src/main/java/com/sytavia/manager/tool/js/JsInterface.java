package com.sytavia.manager.tool.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

/**
 * The page object "phone" of WebViewActivity: url parameters and posts to the server.
 * Screens hand in subclasses that add their own page callbacks.
 */
public class JsInterface {

	public WebViewActivity activity;
	public WebView webView;
	private String urlParams = "";

	public void init(WebViewActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	public void setUrlParams(String urlParams) {
		this.urlParams = urlParams;
	}

	@JavascriptInterface
	public String getUrlParams() {
		if (Util.isEmptyOrNullJSString(urlParams))
			urlParams = "";
		return urlParams;
	}

	/**
	 * Posts on a thread; the page gets callback('handle','<base64 of the answer>').
	 */
	@JavascriptInterface
	public void asynPost(final String url, final String parameter, final String handle, final String callback) {
		new Thread() {
			@Override
			public void run() {
				byte[] data = WebServer.hcPostBytesData(url, parameter);
				final String js = "javascript:" + callback + "('" + handle + "','" + Util.base64Encode(data) + "')";
				if (activity == null || webView == null)
					return;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl(js);
					}
				});
			}
		}.start();
	}
}
