/*
 * Shows the contact card prompt page in a web view without a toolbar title. It loads
 * "page2/customer/contact/prompt" with a VCardPromptCallback.
 */
package com.sytavia.manager.more.customer.edit;

import android.os.Bundle;
import android.webkit.WebView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

/**
 * 名片提示页面
 * 
 */
public class VCardToastActivity extends WebViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.webview);

		// The inherited webView field is set from this layout before the load call.
		webView = (WebView) findViewById(R.id.webview);
		super.loadPageWithHandler("page2/customer/contact/prompt",
				new VCardPromptCallback(this));
	}

}
