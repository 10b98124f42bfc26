/*
 * Claims server-event notifications (type 0) from the handler chain and hands each event to a
 * message handler, which dispatches on the event's own type to lock-user, notice or lock-company
 * handling. The lock handlers check the current session and call LoginOut.lock, with true for the
 * user case and false for the company case. Any failure inside the dispatch is caught and dropped.
 */
package com.sytavia.manager.main.im;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Message;

import com.sytavia.manager.entity.im.NotifyEntity;
import com.sytavia.manager.entity.im.ServerEvent;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.LoginOut;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

/**
 * 服务器消息通道处理句柄
 * 
 * 
 */
public class EventMsgHandler extends IMessageChannelHandler {

	/**
	 * Receives the ServerEvent as msg.obj and its event type as msg.what; a null event or a type
	 * other than 6, 7 or 8 is ignored.
	 */
	private MyHandler handler = new MyHandler(null) {
		@Override
		protected void dealMsg(Message msg) {
			MyLog.i_im("EventMsgHandler");
			Object o = msg.obj;
			try {
				if (o != null) {
					ServerEvent event = (ServerEvent) msg.obj;
					switch (msg.what) {
					case 6:
						dealLockUserMsg(event.getParams());
						break;
					case 7:
						dealNoticeMsg(event.getParams());
						break;
					case 8:
						dealLockCompanyMsg(event.getParams());
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	};

	public EventMsgHandler(Context context) {
		super(context);
	}

	@Override
	public boolean process(NotifyEntity msg) {
		// Returning false ends the chain in MessageChannelClient, so later handlers never see an
		// event once it is queued here; a type-0 message without an event, or any other type,
		// passes on.
		if (msg.getType() == 0) {
			ServerEvent event = msg.getEvent();
			if (event != null) {
				// 已处理
				handler.sendMessage(event.getType(), event);
				return false;
			}
		}
		return true;
	}

	/**
	 * 显示通知消息
	 * 
	 * @param params
	 */
	private void dealNoticeMsg(String[] params) {
		if (params != null && params.length == 0) {
		}
	}

	/**
	 * 判断当前应用程序处于前台还是后台
	 * 
	 * @return true为后台
	 */
	private boolean isApplicationBroughtToBackground() {
		// Compares the package of the top running task with this app's package; an empty task list
		// or any exception counts as foreground.
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am
					.getRunningTasks(1);
			if (!tasks.isEmpty()) {
				ComponentName topActivity = tasks.get(0).topActivity;
				if (!topActivity.getPackageName().equals(
						context.getPackageName())) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 锁定用户处理
	 * 
	 * @param params
	 */
	private void dealLockUserMsg(String[] params) {
		// Nothing is locked unless the event carries at least one parameter and a user id is
		// present in the session.
		if (params == null || params.length == 0) {
			return;
		}
		String userId = LoginSession.getInstance().getUserId();
		if (Util.isEmptyOrNullString(userId) || params.length == 0) {
			return;
		}

		String lockUserId = params[0];
		new LoginOut().lock(context, true);
	}

	/**
	 * 锁定企业
	 * 
	 * @param params
	 */
	private void dealLockCompanyMsg(String[] params) {
		// Same guard as the user case, but the company id from the session must be present.
		if (params == null || params.length == 0) {
			return;
		}
		String corpId = LoginSession.getInstance().getCorpId();
		if (Util.isEmptyOrNullString(corpId) || params.length == 0) {
			return;
		}

		String lockCorpId = params[0];
		new LoginOut().lock(context, false);
	}

	/**
	 * 修改用户状态
	 * 
	 * @param event
	 */
	private void dealUserStateMsg(ServerEvent event) {
		String userId = event.getParams()[0];
		String state = event.getParams()[1];
	}

	/**
	 * 处理微博消息
	 */
	private void dealWeiBoMsg() {
		MainTabActivity.updateMsgNum();
	}
}
