/*
 * One click listener for both pay-type radio buttons of the order editor; it sets both buttons
 * from the one that was clicked.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.view.View;

/**
 * Keeps one of the two pay types checked: online or cash on delivery.
 */
public class PayTypeClickListener implements View.OnClickListener {
	private OrderEditActivity activity;

	public PayTypeClickListener(OrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the online button counts as cash on delivery, so exactly one of the
		// two buttons ends up checked.
		boolean online = v == activity.onlinePayRadio;
		activity.onlinePayRadio.setChecked(online);
		activity.facePayRadio.setChecked(!online);
	}
}
