/*
 * Keeps a static reference to the running application and runs app-wide and map SDK initialization
 * at startup.
 */
package com.sytavia.manager;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.sytavia.manager.tool.util.AppInitializer;

public class ManagerApplication extends Application {
	private static ManagerApplication instance;

	public static ManagerApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// Assigned first so getInstance() already returns this object to anything the initializers
		// below call.
		instance = this;
		AppInitializer.getInstance().init(getApplicationContext());// 初始化App
		SDKInitializer.initialize(this);

		super.onCreate();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
