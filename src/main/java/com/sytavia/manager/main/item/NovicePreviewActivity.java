/*
 * Opens a newcomer preview page in a toolbar WebView, choosing the page from the optional urlType
 * extra.
 */
package com.sytavia.manager.main.item;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

/**
 * 新手预览
 *
 */
public class NovicePreviewActivity extends WebViewActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		
		TextView titleView = (TextView) findViewById(R.id.toolbar_title);
		titleView.setText(R.string.novice_review);
		
		webView = (WebView) findViewById(R.id.webview);
		Bundle bundle = getIntent().getExtras();
		String page = "Index";//默认加载首页
		// Without extras or that key the page stays Index; a urlType of Guide would load
		// page2/theNovicePreview/Guide.
		if(bundle != null && bundle.containsKey("urlType"))
			page = bundle.getString("urlType");
		super.loadPageWithHandler("page2/theNovicePreview/" + page, new NovicePreviewCallback(this));
	}
}
