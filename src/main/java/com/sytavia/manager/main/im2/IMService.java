/*
 * Starts and stops the im2 polling client. start does nothing without a login and builds a client
 * only when none is registered, adding the four handlers in a fixed order before starting its
 * thread. Whenever a login is present, start also runs the hourly version check. close and
 * onDestroy stop the client and send the channel logoff.
 */
package com.sytavia.manager.main.im2;

import android.content.Context;

import com.sytavia.manager.bll.VersionBll;
import com.sytavia.manager.more.customer.monitoring.CustomerMonitoring;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;

public class IMService {

	private IMService() {
	}

	private Context context;

	private static IMService instance = null;
	private static Object _objlock = new Object();

	/**
	 * This accessor is private, so only start creates the instance.
	 */
	private static IMService getInstance() {
		if (instance == null) {
			synchronized (_objlock) {
				if (instance == null)
					instance = new IMService();
			}
		}
		return instance;
	}

	public static void start(Context context) {
		if (!LoginSession.getInstance().isLogined()) {
			MyLog.i_im("imservice start  false not Logined ");
			return;
		}
		MyLog.i_im("imservice start! ");
		// A registered client means polling is already running or paused, so a repeated start does
		// not build or restart anything.
		if (MessageChannelClient.getInstance() == null) {
			instance = IMService.getInstance();
			if (instance != null) {
				instance.onStart(context);
			} else {
				MyLog.i_im("IMService create error");
			}
		}
		new VersionBll().checkLastestVersionPerHour(context);
	}

	private void onStart(Context ctx) {
		MyLog.i_im("imservice onStart! ");
		MessageChannelClient msgclient = MessageChannelClient
				.getInstanceWithCreate(LoginSession.getInstance());
		// The application context is kept so that the handlers do not hold the caller.
		context = ctx.getApplicationContext();
		// isInited turns true once the client's run method begins. A fresh client gets handlers
		// and a thread, while an existing one only has its pause cleared. Registration order is
		// the chain order: Empty passes real messages on, Flow takes flow types, System takes the
		// rest of type 1, and Event takes type 0.
		if (!msgclient.isInited()) {
			CustomerMonitoring.register(ctx);
			msgclient.addHandler(new EmptyMsgHandler(context));
			msgclient.addHandler(new FlowMsgHandler(context));
			msgclient.addHandler(new SystemMsgHandler(context));
			msgclient.addHandler(new EventMsgHandler(context));
			msgclient.start();
		} else {
			msgclient.continueRun();
		}
	}

	/**
	 * stopRun clears the client singleton immediately, so a later start builds a new client. The
	 * logoff request runs on its own thread.
	 */
	public static void close() {
		CustomerMonitoring.unRegister();
		if (instance != null) {
			instance = null;
		}
		MessageChannelClient msgclient = MessageChannelClient.getInstance();
		if (msgclient != null) {
			msgclient.stopRun();
			msgclient.logoutChannel();
		}
	}

	/**
	 * Performs the same client shutdown as close, minus unregistering CustomerMonitoring. In debug
	 * builds the destroy message is logged ten times.
	 */
	public void onDestroy() {
		instance = null;
		if (CONSTANT.isDebug) {
			for (int i = 0; i < 10; i++) {
				MyLog.i_im("service is onDestroy!");
			}
		}
		MessageChannelClient msgclient = MessageChannelClient.getInstance();
		if (msgclient != null) {
			msgclient.stopRun();
			msgclient.logoutChannel();
		}
	}

}
