/*
 * Converts stored ChatTextEntity rows into MsgChatEntity rows for MsgChatActivity's list. Whether
 * msgList is null tells the first page from later ones. The first page builds the list and its
 * adapter, hides loading and scrolls to the bottom. A later non-empty page is put on top, raises
 * pageNum and keeps the reading position.
 */
package com.sytavia.manager.main.msg.chat;

import android.os.Message;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.entity.im.ChatTextEntity;
import com.sytavia.manager.entity.msg.MsgChatEntity;
import com.sytavia.manager.tool.custom.ChatListener;
import com.sytavia.manager.tool.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the pages of stored chat (what 0, a List of ChatTextEntity, oldest first): the first one
 * fills the list and sets up its adapter, a later one goes in front of the messages shown.
 */
public class MsgChatListener extends ChatListener {
	private MsgChatActivity activity;

	public MsgChatListener(BaseActivity baseActivity, MsgChatActivity activity) {
		super(baseActivity);
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dealMsg(Message msg) {
		// Cleared for every answer, including a non-zero what, so isLoading never stays set after
		// a reply.
		activity.isLoading = false;
		if (msg.what != 0)
			return;
		List<ChatTextEntity> page = (List<ChatTextEntity>) msg.obj;
		List<MsgChatEntity> entities = new ArrayList<MsgChatEntity>();
		for (ChatTextEntity text : page) {
			MsgChatEntity entity = new MsgChatEntity();
			// Sent messages get the session user's id as sender, and received ones get the
			// friend's id. The prefix keeps a sent and a received message with the same client id
			// apart, e.g. send_17 and receive_17.
			entity.setSenderId(text.isSendOrAccept() ? UserSession.getInstance().getUserId() : activity.friendId);
			entity.setId((text.isSendOrAccept() ? "send_" : "receive_") + text.getClientTmpMsgId());
			entity.setSendTimeTicks(text.getJavaDateTicks());
			entity.setContent(text.getText());
			entities.add(entity);
		}
		if (activity.msgList == null) {
			activity.msgList = new ArrayList<MsgChatEntity>();
			activity.msgList.addAll(entities);
			// dealShowTimeList is run on the full list, not only on the new page.
			new MsgChatEntity().dealShowTimeList(activity.msgList);
			MsgChatActivity.initListAdapter(activity);
			activity.hideLoading();
			MsgChatActivity.scheduleScroll(activity);
		} else if (entities.size() > 0) {
			activity.pageNum++;
			activity.msgList.addAll(0, entities);
			new MsgChatEntity().dealShowTimeList(activity.msgList);
			activity.adapter.notifyDataSetChanged();
			// Selecting the index equal to the number of added rows keeps the formerly first
			// message at the top. With 20 rows added, it moves to position 20.
			activity.listView.setSelection(entities.size());
		}
	}
}
