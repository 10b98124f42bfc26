// Stand-in for the Tencent Weibo SDK's SSO AuthHelper (kept in the app's package like OnAuthListener and WeiboToken): the Tencent Weibo app is not on this device, so auth reports onWeiBoNotInstalled.
package com.sytavia.manager.tool.share.tencent;

import android.content.Context;

public class AuthHelper {
	private static OnAuthListener listener;

	public static void register(Context context, long appId, String appSecret, OnAuthListener l) {
		listener = l;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	public static boolean auth(Context context, String extra) {
		OnAuthListener l = listener;
		if (l != null) {
			l.onWeiBoNotInstalled();
		}
		return false;
	}
}
