/*
 * Shows the important-news web page: the layout's WebView goes into the inherited webView field,
 * then loadPageWithHandler loads page2/bbs/importantNews with an ImportantNewsCallback.
 */
package com.sytavia.manager.main.item;

import android.os.Bundle;
import android.webkit.WebView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

public class ImportantNewsActivity extends WebViewActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_important_news);
		webView = (WebView) findViewById(R.id.item_important_news_webView);
		super.loadPageWithHandler("page2/bbs/importantNews", new ImportantNewsCallback(this));
	}
}
