/*
 * MyProgressDialog under another name, taking the context and the message text.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;

/**
 * Waiting dialog of the older screens; the same as MyProgressDialog.
 */
public class LoadingDialog extends MyProgressDialog {

	public LoadingDialog(Context context, String msg) {
		super(context, msg);
	}
}
