/*
 * Positive-button handler of the discard prompt in the order editor: any click finishes
 * OrderEditActivity without setting a result and plays the back animation.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.content.DialogInterface;

/**
 * Leaves the order editor once the user confirms dropping the order.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
	private OrderEditActivity activity;

	public ExitConfirmListener(OrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		activity.applyBackTransition();
	}
}
