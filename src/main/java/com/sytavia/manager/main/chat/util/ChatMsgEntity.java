/*
 * One row of the recent chats list. It holds the peer's id, a conversation id, the last message
 * time and summary, a count and a system message flag. ChatCache attaches a ChatMsgDetailEntity
 * through setDetail. The display time is either set directly or derived from LastTime.
 */
package com.sytavia.manager.main.chat.util;

import com.sytavia.manager.tool.util.ShowTimeTool;

public class ChatMsgEntity {
	private String HXUserId;
	/**
	 * CoId is the key ChatCache uses both for its cache and for the server request.
	 */
	private String CoId;
	private long LastTime;
	
    protected String showTime;
    
    private String LastMessageSummary;
    private int Count;
    private ChatMsgDetailEntity detail;
    private boolean isSystemMsg;

    /**
     * Derives showTime from LastTime, so setLastTime must run first; otherwise the time formatted
     * is 0.
     */
    public void setShowTime() {
    	ShowTimeTool showTimeTool = new ShowTimeTool();
        showTime = showTimeTool.convertToCustomDateTime(LastTime);
    }
    
    public String getShowTime() {
        return showTime;
    }

    /**
     * Stores a preformatted string unchanged, bypassing LastTime.
     */
    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

	public String getHXUserId() {
		return HXUserId;
	}

	public void setHXUserId(String hXUserId) {
		HXUserId = hXUserId;
	}

	public String getCoId() {
		return CoId;
	}

	public void setCoId(String coId) {
		CoId = coId;
	}

	public String getLastMessageSummary() {
		return LastMessageSummary;
	}

	public void setLastMessageSummary(String lastMessageSummary) {
		LastMessageSummary = lastMessageSummary;
	}

	public long getLastTime() {
		return LastTime;
	}

	public void setLastTime(long lastTime) {
		LastTime = lastTime;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public ChatMsgDetailEntity getDetail() {
		return detail;
	}

	public void setDetail(ChatMsgDetailEntity detail) {
		this.detail = detail;
	}

	public boolean isSystemMsg() {
		return isSystemMsg;
	}

	public void setSystemMsg(boolean isSystemMsg) {
		this.isSystemMsg = isSystemMsg;
	} 
}
