/*
 * Shows the order list page in a WebView under a toolbar, with OrderJsCallback as the page's
 * handler. Like the cart screen, it skips the reload on the first resume and reloads
 * order_list.html, without session parameters, on each later one.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

public class OrderActivity extends WebViewActivity {
	private boolean firstResume = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		webView = (WebView)findViewById(R.id.webview);
		super.loadPageWithHandler("page/order_list", new OrderJsCallback(this));
        TextView titleTv = (TextView)findViewById(R.id.toolbar_title);
        titleTv.setText(R.string.trade_order_title);
	}
	@Override
	protected void onResume() {
		if(firstResume){
			firstResume = false;
		}else{
			loadUrlWithParams("file:///android_asset/page/order_list.html");
		}
		super.onResume();
	}
}
