/*
 * Handler that turns ModuleEnableThread's messages into screen changes. Message 1 opens a
 * cancelable progress dialog. Any other message closes that dialog, then either reports the error
 * or fills the expiry and version views, and finally clears the screen's own progress reference.
 */
package com.sytavia.manager.more;

import android.os.Message;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.ModuleEnableEntity;
import com.sytavia.manager.tool.custom.ChatListener;
import com.sytavia.manager.tool.custom.MyProgressDialog;

/**
 * Shows a progress dialog while ModuleEnableThread loads (what 1), then the licence expiry and
 * version limit (what 0) or the error (what -1); after the answer the screen drops it.
 */
class ModuleEnableDialog extends ChatListener {
	private ModuleEnableActivity activity;
	private MyProgressDialog dialog;

	ModuleEnableDialog(ModuleEnableActivity context, ModuleEnableActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void dealMsg(Message msg) {
		if (msg.what == 1) {
			dialog = new MyProgressDialog(activity);
			dialog.setCanCancel(true);
			dialog.show();
			return;
		}
		// This runs for both the 0 and -1 answers, so neither path leaves the spinner showing.
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		if (msg.what == -1) {
			showErrorMsg(msg);
		} else if (msg.obj != null) {
			// A success whose payload is null leaves both views unchanged but still clears the
			// reference below.
			ModuleEnableEntity e = (ModuleEnableEntity) msg.obj;
			((TextView) activity.findViewById(R.id.module_enable_expiry)).setText(e.getExpiryDate());
			((TextView) activity.findViewById(R.id.module_enable_version)).setText(e.getVersionLimit());
		}
		activity.clearProgressDialog();
	}
}
