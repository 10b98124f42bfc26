/*
 * AlertDialog.Builder subclass whose setters return this class for chaining. Its show builds a
 * fresh dialog each time, applies a stored full-content view with padding and, when asked, a
 * system window type, then keeps that dialog. isShowing and cancel act on the last dialog shown
 * and do nothing before the first show.
 */
package com.sytavia.manager.tool.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * The app's alert dialog: an AlertDialog.Builder whose setters return this class, and which keeps
 * the dialog it shows so callers can test and close it.
 */
public class MyAlertDialog extends AlertDialog.Builder {
	/**
	 * The most recent dialog from show: null until the first show, and replaced on every show.
	 */
	private AlertDialog dialog;
	/** Shown from a service or another context without a window: a system alert window. */
	private boolean isSystem;
	private View view_2;
	/**
	 * Padding for view_2 in the order left, top, right, bottom, always set together with view_2.
	 */
	private int[] spacing;

	public MyAlertDialog(Context context) {
		this(context, false);
	}

	public MyAlertDialog(Context context, boolean isSystem) {
		super(context);
		this.isSystem = isSystem;
	}

	/**
	 * Each override below calls the base setter and returns this, so a chain keeps the
	 * MyAlertDialog type and ends in this class's show.
	 */
	@Override
	public MyAlertDialog setTitle(int titleId) {
		super.setTitle(titleId);
		return this;
	}

	@Override
	public MyAlertDialog setTitle(CharSequence title) {
		super.setTitle(title);
		return this;
	}

	@Override
	public MyAlertDialog setMessage(int messageId) {
		super.setMessage(messageId);
		return this;
	}

	@Override
	public MyAlertDialog setMessage(CharSequence message) {
		super.setMessage(message);
		return this;
	}

	@Override
	public MyAlertDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		super.setPositiveButton(textId, listener);
		return this;
	}

	@Override
	public MyAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		super.setPositiveButton(text, listener);
		return this;
	}

	@Override
	public MyAlertDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		super.setNegativeButton(textId, listener);
		return this;
	}

	@Override
	public MyAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		super.setNegativeButton(text, listener);
		return this;
	}

	@Override
	public MyAlertDialog setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		super.setNeutralButton(textId, listener);
		return this;
	}

	@Override
	public MyAlertDialog setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		super.setNeutralButton(text, listener);
		return this;
	}

	@Override
	public MyAlertDialog setItems(int itemsId, DialogInterface.OnClickListener listener) {
		super.setItems(itemsId, listener);
		return this;
	}

	@Override
	public MyAlertDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
		super.setItems(items, listener);
		return this;
	}

	@Override
	public MyAlertDialog setCancelable(boolean cancelable) {
		super.setCancelable(cancelable);
		return this;
	}

	@Override
	public MyAlertDialog setView(View view) {
		super.setView(view);
		return this;
	}

	/**
	 * Uses view as the whole content with the given padding (no title or button area).
	 */
	public MyAlertDialog setView_2(View view, int left, int top, int right, int bottom) {
		// Only stored here; it is applied in show, after create.
		view_2 = view;
		spacing = new int[] { left, top, right, bottom };
		return this;
	}

	@Override
	public AlertDialog show() {
		// create is used instead of super.show, so the dialog can be changed before it appears.
		dialog = create();
		if (view_2 != null) {
			// Set on the dialog itself after create, so it replaces any view given through
			// setView.
			dialog.setView(view_2, spacing[0], spacing[1], spacing[2], spacing[3]);
		}
		if (isSystem) {
			// From API 26 only TYPE_APPLICATION_OVERLAY is accepted for such windows, and the type
			// has to be set before show; both types need the overlay permission.
			dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		dialog.show();
		return dialog;
	}

	public boolean isShowing() {
		// False before the first show.
		return dialog != null && dialog.isShowing();
	}

	public void cancel() {
		if (dialog != null) {
			dialog.cancel();
		}
	}
}
