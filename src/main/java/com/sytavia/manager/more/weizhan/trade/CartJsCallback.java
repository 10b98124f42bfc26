/*
 * Bridge for the cart web page. Checkout hands the cart text and the total to OrderEditActivity,
 * and the orders call moves to the UI thread before calling CartActivity.openOrders.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of the cart page: checkout opens the order editor with the cart and its total, and
 * the order list is opened through CartActivity.openOrders.
 */
public class CartJsCallback extends JsInterface {
	private CartActivity cartActivity;

	public CartJsCallback(CartActivity activity) {
		cartActivity = activity;
	}

	@JavascriptInterface
	public void openOrderEdit(String cartInfo, String totalPrice) {
		Intent intent = new Intent(cartActivity, OrderEditActivity.class);
		intent.putExtra("cartInfo", cartInfo);
		float price = 0;
		// A total that is null or does not parse is sent as 0 rather than stopping checkout; for
		// example, "12.5" becomes 12.5f.
		try {
			price = Float.parseFloat(totalPrice);
		} catch (Exception e) {
		}
		intent.putExtra("totalPrice", price);
		cartActivity.startActivity(intent);
		cartActivity.applyForwardTransition();
	}

	@JavascriptInterface
	public void openOrders() {
		// WebView bridge calls arrive off the UI thread, so opening the order list is posted to
		// it.
		cartActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CartActivity.openOrders(cartActivity);
			}
		});
	}
}
