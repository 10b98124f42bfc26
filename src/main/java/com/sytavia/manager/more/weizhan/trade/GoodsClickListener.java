/*
 * Click handler for the goods rows of an order. The clicked view's tag, which must be a String
 * product id, is passed with the caller's class name to ProductDetailActivity, which is started
 * without waiting for a result.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.content.Intent;
import android.view.View;

import com.sytavia.manager.main.common.ProductDetailActivity;

/**
 * A goods row of the order (its tag is the product id) opens the product detail.
 */
public class GoodsClickListener implements View.OnClickListener {
	private OrderDetailActivity activity;

	public GoodsClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ProductDetailActivity.class);
		intent.putExtra("class", activity.getClass().getName());
		intent.putExtra("productId", (String) v.getTag());
		activity.startActivity(intent);
		activity.applyForwardTransition();
	}
}
