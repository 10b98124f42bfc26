/*
 * One chat message, holding its timestamp, a client-side temporary id, its text and a direction
 * flag, through plain getters and setters.
 */
package com.sytavia.manager.entity.im;

public class ChatTextEntity {
	/**
	 * NotifyEntity.getChatEntity copies this from its own tick value; this class never converts or
	 * interprets it.
	 */
	private long javaDateTicks;
	private String clientTmpMsgId;
	private String text;
	private boolean isSendOrAccept;//true=发送,false=接收
	
	public long getJavaDateTicks() {
		return javaDateTicks;
	}
	public void setJavaDateTicks(long javaDateTicks) {
		this.javaDateTicks = javaDateTicks;
	}
	public String getClientTmpMsgId() {
		return clientTmpMsgId;
	}
	public void setClientTmpMsgId(String clientTmpMsgId) {
		this.clientTmpMsgId = clientTmpMsgId;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean isSendOrAccept() {
		return isSendOrAccept;
	}
	public void setSendOrAccept(boolean isSendOrAccept) {
		this.isSendOrAccept = isSendOrAccept;
	}
	
}
