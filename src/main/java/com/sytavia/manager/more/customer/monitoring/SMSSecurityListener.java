/*
 * Receiver bound to one activity that reads incoming SMS, joins the parts of each broadcast into
 * one text and searches it with a regular expression given by the caller. The first capture group
 * is sent to the page function named by cbFunCode. The registered flag makes repeated register or
 * unregister calls harmless.
 */
package com.sytavia.manager.more.customer.monitoring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.sytavia.manager.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches incoming SMS for the verification text: the first group of the pattern is handed to
 * the page function cbFunCode of the activity.
 */
public class SMSSecurityListener extends BroadcastReceiver {
	private BaseActivity activity;
	private Pattern pattern;
	private String cbFunCode;
	private boolean registered = false;

	public SMSSecurityListener(BaseActivity activity, String regular, String cbFunCode) {
		this.activity = activity;
		this.pattern = Pattern.compile(regular);
		this.cbFunCode = cbFunCode;
	}

	public void register() {
		if (!registered) {
			activity.registerReceiver(this, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
			registered = true;
		}
	}

	public void unregister() {
		if (registered) {
			activity.unregisterReceiver(this);
			registered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null)
			return;
		StringBuilder body = new StringBuilder();
		// The parts of a multi-part message arrive in one broadcast, so they are concatenated
		// before matching, and null parts are skipped.
		for (SmsMessage m : messages) {
			if (m != null)
				body.append(m.getMessageBody());
		}
		Matcher matcher = pattern.matcher(body);
		// groupCount guards against a pattern without groups, where group(1) would throw.
		if (matcher.find() && matcher.groupCount() > 0)
			activity.runJs(cbFunCode, matcher.group(1));
	}
}
