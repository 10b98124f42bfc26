/*
 * Groups the chat messages exchanged with one frend, who is identified by frend id and corp id.
 * getLastText reads the newest message. add appends only the last message from another instance's
 * list, so merging grows the list one message at a time.
 */
package com.sytavia.manager.entity.im;

import java.util.ArrayList;
import java.util.List;

public class NotifyChatEntity {
	private String frendId;
	private String frendName;
	private String frendCorpId;
	private List<ChatTextEntity> msgList;
	private boolean isNotify = false;
	
	/**
	 * Returns null both when the list is unset and when it is empty.
	 */
	public String getLastText() {
		return msgList != null && msgList.size() != 0 ? msgList.get(msgList.size()-1).getText() : null;
	}
	
	/**
	 * Creates the list lazily, even when nothing ends up added, and returns false without adding
	 * when the other list is null or empty. It throws NullPointerException if chatEntity itself is
	 * null.
	 */
	public boolean add(NotifyChatEntity chatEntity) {
		if(msgList == null) {
			msgList = new ArrayList<ChatTextEntity>();
		}
		boolean r = false;
		if(chatEntity.getMsgList() != null && chatEntity.getMsgList().size() != 0) {
			msgList.add(chatEntity.getMsgList().get(chatEntity.getMsgList().size()-1));
			r = true;
		}
		return r;
	}

	public String getFrendId() {
		return frendId;
	}
	public void setFrendId(String frendId) {
		this.frendId = frendId;
	}
	public String getFrendName() {
		return frendName;
	}
	public void setFrendName(String frendName) {
		this.frendName = frendName;
	}
	public String getFrendCorpId() {
		return frendCorpId;
	}
	public void setFrendCorpId(String frendCorpId) {
		this.frendCorpId = frendCorpId;
	}
	public boolean isNotify() {
		return isNotify;
	}
	public void setNotify(boolean isNotify) {
		this.isNotify = isNotify;
	}
	public List<ChatTextEntity> getMsgList() {
		return msgList;
	}
	public void setMsgList(List<ChatTextEntity> msgList) {
		this.msgList = msgList;
	}
}
