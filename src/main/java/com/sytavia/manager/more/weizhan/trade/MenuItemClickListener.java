/*
 * Sends a choice in a menu dialog back to the cart screen.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.content.DialogInterface;

/**
 * The cart menu (weizhan_tab_order_array): item 0 opens the order list.
 */
public class MenuItemClickListener implements DialogInterface.OnClickListener {
	private CartActivity activity;

	public MenuItemClickListener(CartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Every other index is ignored, including the negative codes of dialog buttons.
		if (which == 0)
			CartActivity.openOrders(activity);
	}
}
