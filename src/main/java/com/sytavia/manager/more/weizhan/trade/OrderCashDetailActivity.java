/*
 * Shows the order payment detail page in a WebView under a toolbar, with a new WeizhanJSInterface
 * as its handler. It has no onResume override, so the page loads once and is not reloaded on
 * return.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.js.WeizhanJSInterface;

public class OrderCashDetailActivity extends WebViewActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		webView = (WebView)findViewById(R.id.webview);
		super.loadPageWithHandler("page/order_pay_detail", new WeizhanJSInterface());
        TextView titleTv = (TextView)findViewById(R.id.toolbar_title);
        titleTv.setText(R.string.trade_order_zfss_face_detail);
	}
}
