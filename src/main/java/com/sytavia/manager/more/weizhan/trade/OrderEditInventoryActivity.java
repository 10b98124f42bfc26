/*
 * Shows the "page/order_inventory" web page in the toolbar layout's WebView, with a JavaScript
 * handler that ignores every message, and sets the toolbar title.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

public class OrderEditInventoryActivity extends WebViewActivity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		// The inherited webView field is assigned before loadPageWithHandler is called.
		webView = (WebView) findViewById(R.id.webview);
		super.loadPageWithHandler("page/order_inventory", new JsHandler(){

			@Override
			public void handle(String data) {
				
			}
			
		});
		
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		title.setText(R.string.trade_order_list);
	}

}
