/*
 * Takes type-0 messages that carry a ServerEvent and hands them to a MyHandler, using the event
 * type as the message code. Codes 6 and 8 lock the app through LoginOut, for the user and the
 * company respectively, once a matching session id exists. Every other code does nothing.
 */
package com.sytavia.manager.main.im2;

import android.content.Context;
import android.os.Message;

import com.sytavia.manager.entity.im.NotifyEntity;
import com.sytavia.manager.entity.im.ServerEvent;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.main.im.IMessageChannelHandler;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.LoginOut;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

public class EventMsgHandler extends IMessageChannelHandler {

	@Override
	public boolean process(NotifyEntity msg) {
		// Only a type-0 message with a non-null event is consumed. Everything else returns true
		// and continues down the chain.
		if (msg.getType() == 0) {
			ServerEvent event = msg.getEvent();
			if (event != null) {
				// The event type becomes message.what, which drives the switch in dealMsg.
				handler.sendMessage(event.getType(), event);
				return false;
			}
		}
		return true;
	}

	private MyHandler handler = new MyHandler(null) {
		@Override
		protected void dealMsg(Message message) {
			MyLog.i_im("EventMsgHandler");
			if (message.obj == null) {
				return;
			}
			try {
				ServerEvent event = (ServerEvent) message.obj;
				// Codes other than 6, 7 and 8 fall through the switch with no action.
				switch (message.what) {
				case 6:
					dealLockUserMsg(event.getParams());
					break;
				case 7:
					dealNoticeMsg(event.getParams());
					break;
				case 8:
					dealLockCompanyMsg(event.getParams());
					break;
				}
			} catch (Exception e) {

			}
		}
	};

	private void dealWeiBoMsg() {
		MainTabActivity.updateMsgNum();
	}

	private void dealNoticeMsg(String[] params) {

	}

	/**
	 * The method does nothing when there are no params or no logged-in user id. Otherwise it calls
	 * lock with true, whereas the company variant passes false.
	 */
	private void dealLockUserMsg(String[] params) {
		if (params == null || params.length == 0) {
			return;
		}
		String userId = LoginSession.getInstance().getUserId();
		if (Util.isEmptyOrNullString(userId)
				|| params.length == 0)
			return;
		String paramUserId = params[0];
		LoginOut l = new LoginOut();
		l.lock(context, true);
	}

	/**
	 * Requires at least one param and a non-empty session corp id before calling lock with false.
	 */
	private void dealLockCompanyMsg(String[] params) {
		if (params != null && params.length != 0) {
			String corpId = LoginSession.getInstance().getCorpId();
			if (!Util.isEmptyOrNullString(corpId)
					&& params.length != 0) {
				String corpIdParam = params[0];
				LoginOut l = new LoginOut();
				l.lock(context, false);
			}
		}
	}

	private void dealUserStateMsg(ServerEvent event) {
		String userIdParam = event.getParams()[0];
		String userState = event.getParams()[1];
	}

	public EventMsgHandler(Context context) {
		super(context);
	}
}
