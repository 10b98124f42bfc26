/*
 * Choice handler for the sales contact dialog: position 0 starts a call to the fixed sales number
 * through IntentAction, and every other position copies the same number to the clipboard.
 */
package com.sytavia.manager.more;

import android.content.DialogInterface;

import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.MyClipboard;

/**
 * Options of R.array.module_enable: item 0 dials the sales line, any other copies it.
 */
class ModuleItemClickListener implements DialogInterface.OnClickListener {
	private ModuleEnableActivity activity;

	ModuleItemClickListener(ModuleEnableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			new IntentAction().sendCall(activity, "4000000000");
		} else {
			new MyClipboard().copy(activity, "4000000000");
		}
	}
}
