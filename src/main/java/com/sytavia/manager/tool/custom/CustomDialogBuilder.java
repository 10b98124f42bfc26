/*
 * Plain AlertDialog.Builder subclass that adds no behaviour.
 */
package com.sytavia.manager.tool.custom;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Alert dialog builder of the file browser.
 */
public class CustomDialogBuilder extends AlertDialog.Builder {

	public CustomDialogBuilder(Context context) {
		super(context);
	}
}
