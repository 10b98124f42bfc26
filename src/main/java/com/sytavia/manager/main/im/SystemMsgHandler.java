/*
 * Turns type-1 messages whose coObjectType is none of the four flow types into Android
 * notifications. These are the complement of what FlowMsgHandler takes. Accepted entities collect
 * in the public sysMsg field until NotifyStepActivity calls deleteMsgNum. dealMsg runs inside
 * process, on the thread that calls it. Admin messages get one notification each, while all other
 * system messages share a single notification id that is replaced on every arrival.
 */
package com.sytavia.manager.main.im;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sytavia.manager.R;
import com.sytavia.manager.entity._enum.CoObjectType;
import com.sytavia.manager.entity._enum.SystemMessageType;
import com.sytavia.manager.entity.im.NotifyEntity;
import com.sytavia.manager.entity.im.SystemEntity;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.Util;

public class SystemMsgHandler extends IMessageChannelHandler {

	@Override
	public boolean process(NotifyEntity msg) {
		// Returning false tells the client's chain that this handler consumed the message, so
		// later handlers are skipped.
		boolean isContinue=true;
		if (msg.getType() == 1) {
			SystemEntity en = msg.getSystemEntity();
			if (en != null) {
				// The match is exact and case-sensitive against the enum names, unlike the
				// case-insensitive match in NotifyStepActivity.
				if (!CoObjectType.Activity.toString().equals(
						en.getCoObjectType())
						&& !CoObjectType.Fee
								.toString()
								.equals(en.getCoObjectType())
						&& !CoObjectType.Leave
								.toString()
								.equals(en.getCoObjectType())
						&& !CoObjectType.BusinessTrip.toString()
								.equals(en.getCoObjectType())) {
					MyLog.i_im("SystemMsgHandler");
					isContinue=false;
					// While a summary is pending, later entities go through its add method.
					// Otherwise the new entity becomes the summary itself.
					if (sysMsg != null) {
						sysMsg.add(en);
					} else {
						sysMsg = en;
					}
					dealMsg();
				}
			}
		}
		return isContinue;
	}

	@Override
	public void deleteMsgNum() {
		sysMsg = null;
	}

	public SystemMsgHandler(Context context) {
		super(context);
	}

	/**
	 * Shared state between process, dealMsg, showNotify and deleteMsgNum. dealMsg dereferences it,
	 * so it must be non-null when dealMsg is called.
	 */
	public SystemEntity sysMsg;

	public boolean dealMsg() {
		// Admin messages carry an optional url in getExtData1 and route through
		// NotifyStepActivity's admin branch. They do not touch the unread count or play a sound.
		if (sysMsg.getSystemMessageType() == SystemMessageType.AdminMessgae) {
			Notification notification = new Notification(
					OEMComfig.getAppIcon(), sysMsg.getText(), System
							.currentTimeMillis());
			Intent intent = new Intent(context, NotifyStepActivity.class);
			if (!Util.isEmptyOrNullString(sysMsg.getExtData1())) {
				intent.putExtra("url", sysMsg.getExtData1());
			}
			intent.putExtra("SystemMessageType",
					SystemMessageType.AdminMessgae);

			// The current time, truncated to int, serves as both the request code and the
			// notification id. Each admin notification therefore gets its own PendingIntent and
			// stays separate from earlier ones.
			int notifyId = (int) System.currentTimeMillis();
			PendingIntent pIntent = PendingIntent.getActivity(context, notifyId,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.contentIntent = pIntent;
			notification.setLatestEventInfo(context, 
					OEMComfig.getAppName(), sysMsg.getText(), pIntent);
			notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;
			nm.notify(notifyId, notification);
		} else {
			MainTabActivity.updateMsgNum();
			NotifyPlayer.getInstance(context).play(true);
			showNotify();
		}
		return true;
	}

	private void showNotify() {

		Notification notification = new Notification(OEMComfig.getAppIcon(),
				sysMsg.getText(), System.currentTimeMillis());

		Intent intent = new Intent(context, NotifyStepActivity.class);
		intent.putExtra("msgNotify", true);
		intent.putExtra("coObjectType", sysMsg.getCoObjectType());
		intent.putExtra("coObjectId", sysMsg.getCoObjectId());
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras. The shared notification therefore always opens the most recent coObjectType and
		// coObjectId.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = pIntent;
		String title = OEMComfig.getAppName();
		// For getMsgNum() of 3, the title becomes the app name followed by "(3" and the
		// im_system_num string.
		if (sysMsg.getMsgNum() > 1) {
			title += "(" + sysMsg.getMsgNum()
					+ context.getString(R.string.im_system_num);
		}
		notification.setLatestEventInfo(context, title, sysMsg.getText(),
				pIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Cancelling and re-posting under the same service_id keeps a single system notification
		// on screen.
		nm.cancel(R.string.service_id);
		nm.notify(R.string.service_id, notification);
		sysMsg.setNotify(true);
	}

}
