/*
 * Dialog button listener that closes the article editor whichever button it is attached to.
 */
package com.sytavia.manager.more.workfile.edit;

import android.content.DialogInterface;

/**
 * Leaves the article editor once the user confirms dropping the input.
 */
public class DiscardConfirmListener implements DialogInterface.OnClickListener {
	private NewArticleActivity activity;

	public DiscardConfirmListener(NewArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No result is set, so the caller gets the default cancelled result.
		activity.finish();
		activity.applyBackTransition();
	}
}
