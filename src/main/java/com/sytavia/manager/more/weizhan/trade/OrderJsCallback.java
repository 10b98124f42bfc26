/*
 * Gives the order list page a call that starts the order detail screen for an order id.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of the order list: an order opens its detail screen.
 */
public class OrderJsCallback extends JsInterface {
	private OrderActivity orderActivity;

	public OrderJsCallback(OrderActivity activity) {
		orderActivity = activity;
	}

	@JavascriptInterface
	public void openOrderDetail(String id) {
		Intent intent = new Intent(orderActivity, OrderDetailActivity.class);
		// The id string from the page is passed on unchecked under the extra key id.
		intent.putExtra("id", id);
		orderActivity.startActivity(intent);
		orderActivity.applyForwardTransition();
	}
}
