/*
 * Shows the recommendation web page: the layout's WebView goes into the inherited webView field,
 * then loadPageWithHandler loads page2/bbs/recommendation with a RecommendationCallback.
 */
package com.sytavia.manager.main.item;

import android.os.Bundle;
import android.webkit.WebView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

public class RecommendationActivity extends WebViewActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_recommendation);
		webView = (WebView) findViewById(R.id.item_recommendation_webView);
		super.loadPageWithHandler("page2/bbs/recommendation", new RecommendationCallback(this));
	}
}
