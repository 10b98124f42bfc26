/*
 * Process-wide call-state watcher kept in static fields. register attaches one PhoneStateListener
 * through the application's TelephonyManager and logs the number of each ringing call; unRegister
 * detaches it.
 */
package com.sytavia.manager.more.customer.monitoring;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.sytavia.manager.tool.util.MyLog;

/**
 * Watches the phone's calls while the message service runs (from log-in to log-out); an incoming
 * call is logged with its number.
 */
public class CustomerMonitoring {
	private static TelephonyManager telephonyManager;
	private static PhoneStateListener listener;

	public static synchronized void register(Context context) {
		// A second register is ignored while a listener exists, so no call is ever logged twice.
		if (listener != null)
			return;
		try {
			telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			listener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					if (state == TelephonyManager.CALL_STATE_RINGING)
						MyLog.i("incoming call " + incomingNumber);
				}
			};
			telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
			// no phone or no permission: nothing is watched
			listener = null;
		}
	}

	public static synchronized void unRegister() {
		if (listener != null && telephonyManager != null)
			telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		// Clearing the listener, even when nothing was attached, lets a later register attach
		// again.
		listener = null;
	}
}
