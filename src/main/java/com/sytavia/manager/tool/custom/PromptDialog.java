package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.content.DialogInterface;

import com.sytavia.manager.R;

/**
 * Asks a guest to log in (Weizhan); the callback runs when the user agrees.
 */
public class PromptDialog {

	public interface Callback {
		void onConfirm();
	}

	private Context context;
	private Callback callback;

	public PromptDialog(Context context) {
		this.context = context;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void showDialog() {
		new MyAlertDialog(context).setTitle(R.string.toast).setMessage(R.string.login_weizhan)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							callback.onConfirm();
						}
					}
				}).setNegativeButton(R.string.abolish, null).show();
	}
}
