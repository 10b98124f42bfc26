/*
 * Turns incoming notify entities of type 1 into one status-bar notification for system messages.
 * process skips other types, null entities and the Activity, Fee, Leave and BusinessTrip object
 * types, then posts the entity to an internal handler. The handler merges it into the shared
 * sysMsg, refreshes the main tab's count, plays the alert and calls showNotify. deleteMsgNum
 * clears sysMsg, so the next message starts a new accumulation.
 */
package com.sytavia.manager.main.im2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.sytavia.manager.R;
import com.sytavia.manager.entity._enum.CoObjectType;
import com.sytavia.manager.entity.im.NotifyEntity;
import com.sytavia.manager.entity.im.SystemEntity;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.main.im.IMessageChannelHandler;
import com.sytavia.manager.main.im.NotifyPlayer;
import com.sytavia.manager.main.im.NotifyStepActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.OEMComfig;

/**
 * 系统消息
 * 
 */
public class SystemMsgHandler extends IMessageChannelHandler {

	public SystemMsgHandler(Context context) {
		super(context);
	}

	/**
	 * Messages gathered since the last deleteMsgNum; null means none are pending, and showNotify
	 * reads the text, count and target object from it.
	 */
	public SystemEntity sysMsg;

	    private MyHandler handler = new MyHandler(null) {
		@Override
		protected void dealMsg(Message msg) {
		    MyLog.i_im("SystemMsgHandler");
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					SystemEntity en = (SystemEntity) msg.obj;
					// The first message after a reset becomes the accumulator itself; later ones
					// are merged into it through add.
					if (sysMsg != null) {
						sysMsg.add(en);
					} else {
						sysMsg = en;
					}
					MainTabActivity.updateMsgNum();
					NotifyPlayer.getInstance(context).play(true);
					showNotify();
				}
				break;
			}
		}
	};

	@Override
	public boolean process(NotifyEntity msg) {
		if (msg.getType() != 1) {
			return true;
		}
		SystemEntity en = msg.getSystemEntity();
		if (en == null) {
			return true;
		}

		if (CoObjectType.Activity.toString().equals(en.getCoObjectType())) {
			return true;
		}

		if (CoObjectType.Fee.toString().equals(en.getCoObjectType())) {
			return true;
		}

		if (CoObjectType.Leave.toString().equals(en.getCoObjectType())) {
			return true;
		}

		if (CoObjectType.BusinessTrip.toString().equals(en.getCoObjectType())) {
			return true;
		}

		// Only entities that pass every filter reach the handler, as what 0 with the entity as
		// obj, and only this path returns false.
		handler.sendMessage(0, en);

		return false;
	}

	/**
	 * 清除系统消息数
	 * 
	 */
	@Override
	public void deleteMsgNum() {
		sysMsg = null;
	}


	/**
	 * 系统消息,显示通知
	 * 
	 */
	private void showNotify() {

		Notification notification = new Notification(
								OEMComfig.getAppIcon(),
								sysMsg.getText(), System.currentTimeMillis());

		Intent intent = new Intent(context,
						NotifyStepActivity.class);

		intent.putExtra("msgNotify", true);
		intent.putExtra("coObjectType", sysMsg.getCoObjectType());
		intent.putExtra("coObjectId", sysMsg.getCoObjectId());
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		// extras, so a tap opens the latest message's object.
		PendingIntent pIntent = PendingIntent.getActivity(
				context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notification.contentIntent = pIntent;

		String title = OEMComfig.getAppName(); // 消息框标题

		// 消息框标题后面显示消息条数
		if (sysMsg.getMsgNum() > 1) {
			// For example, with three messages the title becomes the app name, an opening
			// parenthesis, 3 and the im_system_num string.
			title += "(" + sysMsg.getMsgNum()
					+ context.getString(R.string.im_system_num);
		}

		// 设置要显示在消息框里的主要内容
		notification.setLatestEventInfo(
							context, title,
							sysMsg.getText(),
							pIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// 显示到状态栏
		nm.cancel(R.string.service_id);
		// Posting under the service_id id, right after cancelling it, keeps a single
		// system-message entry that each new message replaces.
		nm.notify(R.string.service_id, notification);

		sysMsg.setNotify(true);
	}


}
