// Stand-in for the Easemob SDK's EMConversation: the messages with one user or group, kept in memory for the client's life, with the unread count.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String username;
	private volatile boolean isGroup;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unread;

	public EMConversation(String username, boolean isGroup) {
		this.username = username;
		this.isGroup = isGroup;
	}

	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public synchronized void addMessage(EMMessage m) {
		if (find(m.msgId) != null) {
			return;
		}
		messages.add(m);
		if (m.unread) {
			unread++;
		}
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	/** As in the SDK, reading a message for display marks it read. */
	public synchronized EMMessage getMessage(int position) {
		if (position < 0 || position >= messages.size()) {
			return null;
		}
		EMMessage m = messages.get(position);
		if (m.unread) {
			m.unread = false;
			if (unread > 0) {
				unread--;
			}
		}
		return m;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return messages;
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		return unread;
	}

	public synchronized void resetUnsetMsgCount() {
		unread = 0;
		for (EMMessage m : messages) {
			m.unread = false;
		}
	}

	/** Every message is already in memory, so there is nothing older to load. */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}

	public synchronized void removeMessage(String msgId) {
		EMMessage m = find(msgId);
		if (m != null) {
			messages.remove(m);
			if (m.unread && unread > 0) {
				unread--;
			}
		}
	}

	/** A conversation opened before its group was known becomes a group one. */
	void markGroup() {
		isGroup = true;
	}

	synchronized void clear() {
		messages.clear();
		unread = 0;
	}

	synchronized EMMessage find(String msgId) {
		for (EMMessage m : messages) {
			if (m.msgId.equals(msgId)) {
				return m;
			}
		}
		return null;
	}
}
