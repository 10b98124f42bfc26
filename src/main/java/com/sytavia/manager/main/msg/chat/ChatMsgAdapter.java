/*
 * Row views are recycled, so every bind sets all state again: time visibility, alignment, text,
 * tag and listener. The long-click listener is read at bind time, so rows bound before
 * setLongClickListener have none until they are bound again.
 */
package com.sytavia.manager.main.msg.chat;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.msg.MsgChatEntity;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.UserSession;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

/**
 * Rows of MsgChatActivity (msg_chat_list): the time label when the entity shows one, and the text
 * with its faces, on the right for the user's own messages. A long press on a text goes to the
 * long-click listener, with the entity as the view's tag.
 */
public class ChatMsgAdapter extends BaseAdapter {
	private List<MsgChatEntity> list;
	private LayoutInflater inflater;
	private View.OnLongClickListener longClickListener;

	public ChatMsgAdapter(MsgChatActivity activity, List<MsgChatEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(activity);
	}

	public void setLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public MsgChatEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.msg_chat_list, null);
		MsgChatEntity entity = getItem(position);
		TextView time = (TextView) convertView.findViewById(R.id.msg_chat_list_time);
		TextView content = (TextView) convertView.findViewById(R.id.msg_chat_list_content);
		// An empty or null show time hides the label; its text is set either way.
		boolean hasTime = !Util.isEmptyOrNullString(entity.getShowTime());
		time.setVisibility(hasTime ? View.VISIBLE : View.GONE);
		time.setText(entity.getShowTime());
		// A message is the user's own when the sender id equals the session user id; a null sender
		// counts as someone else's.
		boolean isMine = entity.getSenderId() != null && entity.getSenderId().equals(UserSession.getInstance().getUserId());
		((LinearLayout.LayoutParams) content.getLayoutParams()).gravity = isMine ? Gravity.RIGHT : Gravity.LEFT;
		content.setText(entity.getContent());
		// Runs after setText, since it works on the text already in the view.
		FaceUtils.faceToText(content);
		// The tag is what ChatLongClickListener reads to copy the text.
		content.setTag(entity);
		content.setOnLongClickListener(longClickListener);
		return convertView;
	}
}
