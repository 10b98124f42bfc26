/*
 * Completes a send started in MsgChatActivity. The pending sendingEntity is read and cleared on
 * success, and cleared on failure. Only a success stores the message, adds it to the list and
 * empties the input.
 */
package com.sytavia.manager.main.msg.chat;

import com.sytavia.manager.entity.im.ChatTextEntity;
import com.sytavia.manager.entity.msg.MsgChatEntity;
import com.sytavia.manager.tool.load.AsyncHttpTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of Common/Message/SendChatMessage: the sent message joins the list and the stored
 * history, and the input box is emptied.
 */
public class SendResultListener extends AsyncHttpTask.Result {
	private MsgChatActivity activity;

	public SendResultListener(MsgChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(Object obj) {
		// The entity is read before clearing. A null entity means nothing is pending, and the
		// answer is dropped.
		MsgChatEntity entity = activity.sendingEntity;
		MsgChatActivity.clearSendingEntity(activity);
		if (entity == null)
			return;
		activity.inputEditText.setText("");
		ChatTextEntity text = new ChatTextEntity();
		// The client id is the send time ticks as text. On a later reload, MsgChatListener gives
		// this message the id send_ followed by those ticks.
		text.setClientTmpMsgId(String.valueOf(entity.getSendTimeTicks()));
		text.setJavaDateTicks(entity.getSendTimeTicks());
		text.setText(entity.getContent());
		text.setSendOrAccept(true);
		List<ChatTextEntity> list = new ArrayList<ChatTextEntity>();
		list.add(text);
		// Saved to history before the list check, so the message is stored even if the list has
		// not been built yet.
		activity.msgManager.saveMessages(list);
		if (activity.msgList != null && activity.adapter != null) {
			entity.addToList(activity.msgList);
			activity.adapter.notifyDataSetChanged();
			MsgChatActivity.scheduleScroll(activity);
		}
	}

	@Override
	public void fail() {
		MsgChatActivity.clearSendingEntity(activity);
	}
}
