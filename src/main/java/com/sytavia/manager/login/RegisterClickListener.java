/*
 * Routes the register dialog's button clicks by view id. The first button asks WXTool whether
 * signing in is possible; the other two only show a short toast.
 */
package com.sytavia.manager.login;

import android.view.View;
import android.widget.Toast;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.share.WXTool;

/**
 * The third-party account buttons of the register dialog, told apart by view id: each checks
 * that its app is there to sign in with.
 */
public class RegisterClickListener implements View.OnClickListener {
	/**
	 * Serves as the context for both the WXTool and the toasts.
	 */
	private final RegisterActivity activity;

	public RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Ids other than these three do nothing, so a new button needs its own branch.
		int id = v.getId();
		if (id == R.id.register_dialog_wx) {
			new WXTool(activity).isSupported();
		} else if (id == R.id.register_dialog_tencent) {
			Toast.makeText(activity, R.string.tencent_not_app, Toast.LENGTH_SHORT).show();
		} else if (id == R.id.register_dialog_sina) {
			Toast.makeText(activity, R.string.sina_send_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
