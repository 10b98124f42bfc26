/*
 * Positive-button handler of the discard prompt in the workflow editor: any click finishes
 * EditActivity without setting a result and plays the back animation.
 */
package com.sytavia.manager.more.flow.edit;

import android.content.DialogInterface;

/**
 * Leaves the workflow editor once the user confirms dropping the edit.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {
	private EditActivity activity;

	public ConfirmClickListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		activity.applyBackTransition();
	}
}
