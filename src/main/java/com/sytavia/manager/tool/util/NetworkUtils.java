/*
 * Reads connectivity and keeps the result in static fields, so callers without a context get the
 * last known state and the type string used in the user agent.
 */
package com.sytavia.manager.tool.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.sytavia.manager.R;

/**
 * Network state of the phone. The last state read is kept, so code without a context can still ask.
 */
public class NetworkUtils {
	/** Network type for the user agent, e.g. ";nettype/wifi"; null until first read or when offline */
	public static String netType;
	/**
	 * Starts as true, so a query before any read assumes a connection.
	 */
	private static boolean isConnected = true;

	/**
	 * Reads the network state again; a null context answers the last state read.
	 */
	public static boolean isNetConnected(Context context) {
		if (context != null)
			return refreshNetState(context, false);
		return isConnected;
	}

	/**
	 * Reads the network state and type; with showToast a lost network is announced.
	 * @return whether a network is connected
	 */
	public static boolean refreshNetState(Context context, boolean showToast) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network counts as offline.
			isConnected = info != null && info.isConnected();
			// For example, type name "WIFI" gives ";nettype/wifi".
			netType = isConnected ? ";nettype/" + info.getTypeName().toLowerCase() : null;
		} catch (Exception e) {
			// On an exception the previous state is kept and returned.
			MyLog.e(e);
		}
		// Only a lost network is announced, never a connected one.
		if (!isConnected && showToast)
			Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
		return isConnected;
	}
}
