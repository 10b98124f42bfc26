/*
 * process is called with each incoming NotifyEntity and handles only type 2. For a chat message it
 * posts to the main thread, where the open MsgChatActivity is asked to take the message if it
 * comes from chatFriendId and the app is in front; otherwise showNotify builds a notification.
 * chatFriendId must name the chat that is open for the first path to be taken.
 */
package com.sytavia.manager.main.im;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sytavia.manager.entity.im.NotifyChatEntity;
import com.sytavia.manager.entity.im.NotifyEntity;
import com.sytavia.manager.main.msg.chat.MsgChatActivity;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.OEMComfig;

/**
 * Takes the type-2 chat messages: one from the friend whose chat is open goes into that chat,
 * any other becomes a notification that opens the chat with its sender.
 */
public class ChatMsgHandler extends IMessageChannelHandler {
	private String chatFriendId;
	/**
	 * Handler on the main looper, because the check on the current activity and handleNotifyChat
	 * work on UI objects.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public ChatMsgHandler(Context context) {
		super(context);
	}

	/** The friend of the chat now open. */
	public void setChatFriendId(String friendId) {
		chatFriendId = friendId;
	}

	@Override
	public boolean process(NotifyEntity msg) {
		// Other types get true and are left alone; a type-2 message gets false, even when it has
		// no chat entity.
		if (msg.getType() != 2)
			return true;
		final NotifyChatEntity entity = msg.getChatEntity();
		if (entity != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					boolean shown = false;
					// getFrendId is called first, so the friend id must not be null; a false from
					// handleNotifyChat still falls back to a notification.
					if (entity.getFrendId().equals(chatFriendId) && currentActivityIs(MsgChatActivity.class.getSimpleName())
							&& !GlobalConfig.activityIsBack) {
						shown = ((MsgChatActivity) GlobalConfig.getCurrentActivity()).handleNotifyChat(entity);
					}
					if (!shown)
						showNotify(entity);
				}
			});
		}
		return false;
	}

	private void showNotify(NotifyChatEntity entity) {
		String text = entity.getLastText();
		Notification notification = new Notification(OEMComfig.getAppIcon(), text, System.currentTimeMillis());
		Intent intent = new Intent(context, MsgChatActivity.class);
		intent.putExtra("frendId", entity.getFrendId());
		intent.putExtra("corpId", entity.getFrendCorpId());
		intent.putExtra("frendName", entity.getFrendName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// One id per sender. Example: corp c1 and friend f9 give the hash of "chat,c1,f9", used as
		// both request code and notification id. A new message from the same sender therefore
		// replaces the old notification and, through FLAG_UPDATE_CURRENT, its extras.
		int id = ("chat," + entity.getFrendCorpId() + "," + entity.getFrendId()).hashCode();
		PendingIntent pIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The first Notification only supplies its creation time for setWhen; the builder's result
		// replaces it.
		notification = new Notification.Builder(context).setSmallIcon(OEMComfig.getAppIcon()).setTicker(text)
				.setWhen(notification.when).setContentTitle(OEMComfig.getAppName()).setContentText(text)
				.setContentIntent(pIntent).build();
		// Auto-cancel removes the notification when it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		NotifyPlayer.getInstance(context).play(true);
		nm.notify(id, notification);
		entity.setNotify(true);
	}
}
