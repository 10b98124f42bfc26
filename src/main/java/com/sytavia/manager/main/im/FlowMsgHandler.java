/*
 * Takes flow notifications (type 1) whose object type is Activity, Fee, Leave or BusinessTrip out
 * of the handler chain. For each one it refreshes the main tab's message count, plays the alert
 * and posts a system notification that opens FlowDetailActivity for that object. Other messages
 * are passed on to the next handler.
 */
package com.sytavia.manager.main.im;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sytavia.manager.entity._enum.CoObjectType;
import com.sytavia.manager.entity.im.FlowEntity;
import com.sytavia.manager.entity.im.NotifyEntity;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.more.flow.FlowDetailActivity;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.Util;

/**
 * 流程消息通道处理
 * 
 * 
 */
public class FlowMsgHandler extends IMessageChannelHandler {

	public FlowMsgHandler(Context context) {
		super(context);
	}

	@Override
	public boolean process(NotifyEntity msg) {
		if (msg.getType() == 1) {
			FlowEntity flowMsg = msg.getFlowEntity();
			if (flowMsg != null
					&& (CoObjectType.Activity.toString().equals(flowMsg.getCoObjectType())
					|| CoObjectType.Fee.toString().equals(flowMsg.getCoObjectType())
					|| CoObjectType.Leave.toString().equals(flowMsg.getCoObjectType())
					|| CoObjectType.BusinessTrip.toString().equals(flowMsg.getCoObjectType()))) {
				MyLog.i_im("FlowMsgHandler");
				dealMsg(flowMsg);
				return false;
			}
		}
		return true;
	}

	public boolean dealMsg(FlowEntity msg) {
		// 通知
		MainTabActivity.updateMsgNum();
		// 播放铃声
		NotifyPlayer.getInstance(context).play(true);
		showNotify(msg);
		return false;
	}

	private void showNotify(FlowEntity msg) {
		Notification notification = new Notification(OEMComfig.getAppIcon(), msg.getText(),
				System.currentTimeMillis());
		String type = msg.getCoObjectType();
		int pisiton = 0;
		// Maps the object type, ignoring case, to the type extra passed to FlowDetailActivity:
		// Activity 0, Fee 1, Leave 2, BusinessTrip 3; any other value stays 0.
		if ("Activity".equalsIgnoreCase(type)) {
			pisiton = 0;
		} else if ("Fee".equalsIgnoreCase(type)) {
			pisiton = 1;
		} else if ("Leave".equalsIgnoreCase(type)) {
			pisiton = 2;
		} else if ("businesstrip".equalsIgnoreCase(type)) {
			pisiton = 3;
		}

		Intent intent = new Intent(context, FlowDetailActivity.class);
		intent.putExtra("id", msg.getCoObjectId());
		intent.putExtra("type", pisiton);
		// The truncated current time serves as the request code here and as the notification id
		// below, so each notification gets its own PendingIntent and extras; with a shared code
		// FLAG_UPDATE_CURRENT would overwrite the extras of earlier ones.
		PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = pIntent;
		String title = OEMComfig.getAppName();
		String text = msg.getText();
		// When an object title is present, the message text becomes the heading and the object
		// title the body; otherwise the app name heads the message text.
		if (!Util.isEmptyOrNullString(msg.getCoObjectTitle())) {
			title = msg.getText();
			text = msg.getCoObjectTitle();
		}
		notification.setLatestEventInfo(context, title, text, pIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		nm.notify((int) System.currentTimeMillis(), notification);
	}

}
