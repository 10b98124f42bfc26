/*
 * Shows a toast for two broadcast actions that report a map key error or a network error. One
 * receiver instance is kept in a static field. register creates and registers it once, using
 * double-checked locking on a shared lock object. unregister removes it and clears the field, so a
 * later register call builds a new one.
 */
package com.sytavia.manager.tool.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.Util;

//百度地图广播接收者
public class BaiduMapReceiver extends BroadcastReceiver {
	private static BaiduMapReceiver mReceiver;//地图广播接收者
	private static Object _objlock = new Object();//锁
	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		if (action.equals("permission check error"))//百度地图key错误
            Util.toast(context, context.getString(R.string.baidu_key_error));
		else if(action.equals("network error"))//百度地图网络错误
			Util.toast(context,context.getString(R.string.network_error));
	}

	/**
	 * 注册百度地图广播
	 */
	public static void register(Context context) {
		if (mReceiver == null) {
			synchronized (_objlock) {
				if (mReceiver == null) {
					try {
						IntentFilter iFilter = new IntentFilter();
						iFilter.addAction("permission check error");
						iFilter.addAction("network error");
						mReceiver = new BaiduMapReceiver();
						// Any exception from building or registering the receiver is swallowed
						// here.
						context.registerReceiver(mReceiver, iFilter);
					} catch (Exception e) {

					}
				}
			}
		}
	}

	/**
	 * 反注册百度地图广播
	 */
	public static void unregister(Context context) {
		try {
			context.unregisterReceiver(mReceiver);
		} catch (Exception e) {

		}
		// Cleared even if unregistering threw, so register can run again.
		mReceiver = null;
	}
}
