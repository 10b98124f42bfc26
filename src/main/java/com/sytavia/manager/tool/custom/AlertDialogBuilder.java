/*
 * AlertDialog.Builder subclass with chaining methods that return this subclass rather than the
 * base builder.
 */
package com.sytavia.manager.tool.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Alert dialog builder whose setView returns this class, with short names for the title,
 * message and buttons.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

	public AlertDialogBuilder(Context context) {
		super(context);
	}

	@Override
	public AlertDialogBuilder setView(View view) {
		super.setView(view);
		return this;
	}

	/**
	 * Each short method wraps the base setter and returns this, because the base setters return
	 * AlertDialog.Builder and would break a chain of this type.
	 */
	public AlertDialogBuilder title(int titleId) {
		setTitle(titleId);
		return this;
	}

	public AlertDialogBuilder message(int messageId) {
		setMessage(messageId);
		return this;
	}

	public AlertDialogBuilder positiveButton(int textId, DialogInterface.OnClickListener listener) {
		setPositiveButton(textId, listener);
		return this;
	}

	public AlertDialogBuilder negativeButton(int textId, DialogInterface.OnClickListener listener) {
		setNegativeButton(textId, listener);
		return this;
	}
}
