/*
 * Shows the shared page in a WebView handled by SharePageCallback and builds shareUrl, a download
 * link that carries the current account id and user id from UserSession as its aid and uid
 * parameters.
 */
package com.sytavia.manager.tool.share;

import android.os.Bundle;
import android.webkit.WebView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.util.UserSession;

public class ShareApkActicity extends WebViewActivity {

	String shareUrl;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.webview);
		webView = (WebView) findViewById(R.id.webview);
		super.loadPageWithHandler("page2/commonUI/shared",
				new SharePageCallback(this));
		
		shareUrl = "http://www.appshare.example/download/index?aid=" + UserSession.getInstance().getAccountId() + "&uid=" + UserSession.getInstance().getUserId();
	}
}
