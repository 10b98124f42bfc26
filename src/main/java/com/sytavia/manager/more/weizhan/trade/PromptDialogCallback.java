/*
 * Confirm action of the cart's log-in prompt, which starts the log-in screen.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.content.Intent;

import com.sytavia.manager.login.LoginActivity;
import com.sytavia.manager.tool.custom.PromptDialog;

/**
 * A guest who agrees to log in goes to the log-in screen, which comes back to the cart.
 */
public class PromptDialogCallback implements PromptDialog.Callback {
	private CartActivity activity;

	public PromptDialogCallback(CartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(activity, LoginActivity.class);
		// The extra under the key class is the cart's full class name as a plain string, not a
		// Class object.
		intent.putExtra("class", CartActivity.class.getName());
		activity.startActivity(intent);
		activity.applyForwardTransition();
	}
}
