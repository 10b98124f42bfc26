/*
 * Shows a non-cancelable dialog when started with conflict set to true, and otherwise closes at
 * once. Its OK button signs out through LoginOut, LoginSession and HXUtils and opens LoginActivity
 * with exit_login set.
 */
package com.sytavia.manager.main.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.login.LoginActivity;
import com.sytavia.manager.main.chat.util.HXUtils;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.util.LoginOut;
import com.sytavia.manager.tool.util.LoginSession;

/**
 * Empty screen started when the chat account signed in elsewhere (extra conflict): it says so and
 * logs out to the log-in screen.
 */
public class ChatEmptyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the conflict flag there is nothing to show, so the activity closes straight
		// away.
		if (!getIntent().getBooleanExtra("conflict", false)) {
			finish();
			return;
		}
		// The dialog is not cancelable, so the only way on is the OK button and its log-out.
		new MyAlertDialog(this)
			.setCancelable(false)
			.setTitle(R.string.toast)
			.setMessage(R.string.chat_conflict)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new LoginOut().LoginOutAccount(_this);
					Intent intent = new Intent(_this, LoginActivity.class);
					// CLEAR_TOP drops the activities above an existing LoginActivity in the task.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("exit_login", true);
					startActivity(intent);
					LoginSession.getInstance().logout(_this);
					HXUtils.getInstance(_this).loginout();
					finish();
				}
			}).show();
	}
}
