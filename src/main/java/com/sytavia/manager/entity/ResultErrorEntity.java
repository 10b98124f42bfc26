/*
 * Holds a reply's error code and message and shows them in a dialog. showErrorDialog calls
 * isTokenError to choose the dialog: a plain message with OK, or a lost-session notice whose OK
 * starts the login screen by its class name. The message alone or the code alone is enough to mean
 * a lost session.
 */
package com.sytavia.manager.entity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyAlertDialog;

/**
 * The "error" of a server reply: a code and the message to show.
 */
public class ResultErrorEntity {
	// CONSTANT.LOGIN_OUT and CONSTANT.ERROR_TOKEN, repeated so that replies parse without CONSTANT
	private static final String LOGIN_OUT = "token错误";
	private static final int ERROR_TOKEN = 110004;

	private int errorCode;
	private String message;

	public ResultErrorEntity() {
	}

	public ResultErrorEntity(String message) {
		this.message = message;
	}

	/**
	 * Whether the server no longer accepts the session.
	 */
	private boolean isTokenError() {
		// One match is enough, for example code 0 with the session message, or ERROR_TOKEN with
		// any message.
		return LOGIN_OUT.equals(message) || errorCode == ERROR_TOKEN
				|| errorCode == ResultEntity.error_token;
	}

	public String getErrorString() {
		return message == null ? "" : message;
	}

	/**
	 * Shows the message in a dialog. An expired session instead says so and sends the user back to
	 * the login screen.
	 */
	public void showErrorDialog(final Activity activity) {
		// A missing or finishing activity cannot hold a dialog, so the method returns at once.
		if (activity == null || activity.isFinishing())
			return;
		try {
			MyAlertDialog dialog = new MyAlertDialog(activity).setTitle(R.string.toast);
			if (isTokenError()) {
				// The dialog is not cancelable, so Back cannot dismiss it; the only way out is OK,
				// which leads to the login screen.
				dialog.setMessage(R.string.login_lose_efficacy).setCancelable(false)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// by name, so this class does not depend on the screens
								Intent intent = new Intent();
								intent.setClassName(activity, "com.sytavia.manager.login.LoginActivity");
								// With CLEAR_TOP, a login screen already in the task comes to the
								// front and the screens above it are closed.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("error_token", true);
								intent.putExtra("class", activity.getClass().getName());
								activity.startActivity(intent);
							}
						});
			} else {
				dialog.setMessage(getErrorString()).setPositiveButton(R.string.ok, null);
			}
			dialog.show();
		} catch (Exception e) {
		}
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
