/*
 * Takes type-1 messages whose coObjectType is one of the four flow kinds: Activity, Fee, Leave or
 * BusinessTrip. It posts each matching FlowEntity to a MyHandler with code 0. That handler
 * refreshes the unread count, plays the alert and shows a separate notification per flow item,
 * which opens NotifyStepActivity with the item's type and id.
 */
package com.sytavia.manager.main.im2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.sytavia.manager.entity._enum.CoObjectType;
import com.sytavia.manager.entity.im.FlowEntity;
import com.sytavia.manager.entity.im.NotifyEntity;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.main.im.IMessageChannelHandler;
import com.sytavia.manager.main.im.NotifyPlayer;
import com.sytavia.manager.main.im.NotifyStepActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.Util;

public class FlowMsgHandler extends IMessageChannelHandler {

	@Override
	public boolean process(NotifyEntity msg) {

		boolean isContinue=true;
		// IMService registers this handler before SystemMsgHandler. Flow-type entities are
		// consumed here first, and SystemMsgHandler excludes the same four types.
		if (msg.getType() == 1) {
			FlowEntity en = msg.getFlowEntity();
			if (en != null) {
				if (CoObjectType.Activity.toString().equals(
						en.getCoObjectType())
						|| CoObjectType.Fee
								.toString()
								.equals(en.getCoObjectType())
						|| CoObjectType.Leave
								.toString()
								.equals(en.getCoObjectType())
						|| CoObjectType.BusinessTrip.toString()
								.equals(en.getCoObjectType())) {
					isContinue=false;
					handler.sendMessage(0, en);
				}
			}
		}
		
		return isContinue;
	}

	public FlowMsgHandler(Context context) {
		super(context);
	}

	private MyHandler handler = new MyHandler(null) {
		@Override
		protected void dealMsg(Message message) {
			MyLog.i_im("SystemMsgHandler");
			// Code 0 is the only value process sends, so any other code is ignored.
			if (message.what != 0) {
				return;
			}
			if (message.obj == null) {
				return;
			}
			FlowEntity en = (FlowEntity) message.obj;
			MainTabActivity.updateMsgNum();
			NotifyPlayer.getInstance(context).play(true);
			showNotify(en);
		}
	};

	private void showNotify(FlowEntity msg) {

		Notification notification = new Notification(OEMComfig.getAppIcon(),
				msg.getText(), System.currentTimeMillis());

		Intent intent = new Intent(context, NotifyStepActivity.class);
		intent.putExtra("msgNotify", true);
		intent.putExtra("coObjectType", msg.getCoObjectType());
		intent.putExtra("coObjectId", msg.getCoObjectId());
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// A time-based request code gives each notification its own PendingIntent. With
		// FLAG_UPDATE_CURRENT, earlier notifications keep their own coObjectId instead of being
		// overwritten.
		PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = pIntent;
		String title = OEMComfig.getAppName();
		String text = msg.getText();
		// When the entity has a coObjectTitle, the message text becomes the title and the object
		// title becomes the body. For example, text "A" with title "B" shows "A" over "B";
		// otherwise the app name is shown over the text.
		if (!Util.isEmptyOrNullString(msg.getCoObjectTitle())) {
			title = msg.getText();
			text = msg.getCoObjectTitle();
		}
		notification.setLatestEventInfo(context, title, text, pIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The id comes from a fresh time call, so each flow message adds a new notification rather
		// than replacing the last one.
		nm.notify((int) System.currentTimeMillis(), notification);
	}

}
