/*
 * Handles chat events for one open ChatActivity, identified by HXUserId. Every event first resets
 * the shared notifier. A new message in the shown conversation refreshes the screen and only plays
 * the tone. A new message for any other conversation goes to the notifier. Ack and offline events
 * trigger a refresh with false.
 */
package com.sytavia.manager.main.chat.util;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.sytavia.manager.main.chat.ChatActivity;

public class MyEMEventListener implements EMEventListener{
	private ChatActivity activity;
	private String  HXUserId;
	public MyEMEventListener(ChatActivity activity, String  HXUserId){
		this.activity = activity;
		this.HXUserId = HXUserId;
	}
	@Override
	public void onEvent(EMNotifierEvent event) {
		HXNotifier notifier = HXUtils.getInstance(activity).getNotifier();
		notifier.reset();
		// 离线消息事件的数据是消息列表
		EMMessage message = null;
		if(event.getData() instanceof EMMessage){
			message = (EMMessage) event.getData();
		}
		switch (event.getEvent()) {
		case EventNewMessage:
			String username = null;
			// For group and chat-room messages the conversation is keyed by the recipient. For
			// others it is keyed by the sender, which matches how getLaunchIntent chooses
			// HXUserId.
			if(message.getChatType() == EMMessage.ChatType.GroupChat
					|| message.getChatType() == EMMessage.ChatType.ChatRoom){
				username = message.getTo();
			}
			else{
				username = message.getFrom();
			}
			// 如果是当前会话的消息，刷新聊天页面
			if (username.equals(HXUserId)) {
				activity.asynRefreshMsg(true);
				// 声音和震动提示有新消息
				notifier.viberateAndPlayTone(message);
			} else {
				// 如果消息不是和当前聊天ID的消息
				notifier.onNewMsg(message);
			}
			break;
		case EventReadAck:
			activity.asynRefreshMsg(false);
			message.setAcked(true);
			break;
		case EventDeliveryAck:
			activity.asynRefreshMsg(false);
			message.setDelivered(true);
			break;
		case EventOfflineMessage:
			activity.asynRefreshMsg(false);
			break;
		default:
			break;
		}
		
	}
}
