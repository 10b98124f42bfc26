/*
 * Starts and stops the message channel for a logged-in session. start either builds the channel
 * client on first use, registering the four handlers in dispatch order before connecting, or
 * reconnects the existing client. It then schedules the hourly version check. close and onDestroy
 * stop the client, which also clears its singleton, so the next start builds a fresh one.
 */
package com.sytavia.manager.main.im;

import android.content.Context;

import com.sytavia.manager.bll.VersionBll;
import com.sytavia.manager.more.customer.monitoring.CustomerMonitoring;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;

/**
 * 消息服务
 * 
 * 
 */
public class IMService {

	private static IMService instance = null;
	private static Object _objlock = new Object();

	private static IMService getInstance() {
		if (instance == null) {
			synchronized (_objlock) {
				if (instance == null) {
					instance = new IMService();
				}
			}
		}
		return instance;
	}

	private IMService() {
	}

	public static void start(Context context) {
		if (!LoginSession.getInstance().isLogined()) {
			MyLog.i_im("imservice start  false not Logined ");
			return;
		}
		MyLog.i_im("imservice to start! ");
		// A null client means none was created yet or stop cleared it, so the full setup path
		// runs.
		if (MessageChannelClient.getInstance() == null) {
			instance = getInstance();
			if (instance != null) {
				instance.onStart(context);
			} else {
				MyLog.i_im("IMService create error");
			}
		} else {
			MessageChannelClient.getInstance().reStart();
		}
		// 验证是否需要更新新版本
		new VersionBll().checkLastestVersionPerHour(context);
	}

	public static void close() {
		CustomerMonitoring.unRegister();
		if (instance != null) {
			instance = null;
		}
		MessageChannelClient msgclient = MessageChannelClient.getInstance();
		if (msgclient != null) {
			msgclient.stop();
		}
	}

	private void onStart(Context context) {
		MyLog.i_im("imservice onStart! ");
		CustomerMonitoring.register(context);
		MessageChannelClient msgclient = MessageChannelClient
				.getInstanceWithCreate(LoginSession.getInstance());
		Context applicationContext = context.getApplicationContext();
		// Handlers are added only to a client that has not started yet; order matters, since each
		// message visits them in this sequence and the first to return false ends it.
		if (!msgclient.isInited()) {
			msgclient.addHandler(new EmptyMsgHandler(applicationContext));
			msgclient.addHandler(new FlowMsgHandler(applicationContext));
			msgclient.addHandler(new SystemMsgHandler(applicationContext));
			msgclient.addHandler(new EventMsgHandler(applicationContext));
			msgclient.start();
		} else {
			msgclient.start();
		}
	}

	public void onDestroy() {
		instance = null;
		if (CONSTANT.isDebug) {
			for (int i = 0; i < 10; i++) {
				MyLog.i_im("service is onDestroy!");
			}
		}
		MessageChannelClient msgclient = MessageChannelClient.getInstance();
		if (msgclient != null) {
			msgclient.stop();
		}
	}

}
