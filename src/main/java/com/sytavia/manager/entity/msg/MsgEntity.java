/*
 * Holds one message summary with a raw SendTime string and a derived showTime label. setShowTime()
 * builds the label from SendTime through the inherited convertToCustomDateTime, overriding
 * TimeBaseEntity's no-argument method. setShowTime(String) sets the label directly.
 */
package com.sytavia.manager.entity.msg;

import com.sytavia.manager.entity.TimeBaseEntity;

public class MsgEntity extends TimeBaseEntity{
	private String Photo;
	private String Title;
	private String Message;
	/**
	 * Num is an int and reads 0 until set.
	 */
	private int Num;
	/**
	 * Protected, so subclasses can read and write the raw time and its label directly.
	 */
	protected String SendTime;
	protected String showTime;
	private String SenderId;
	
	public String getMessage() {
		return Message;
	}
	
	public int getNum() {
		return Num;
	}
	public String getPhoto() {
		return Photo;
	}
	public String getSendTime() {
		return SendTime;
	}
	public String getSenderId() {
		return SenderId;
	}
	public String getShowTime() {
		return showTime;
	}
	public String getTitle() {
		return Title;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public void setNum(int num) {
		Num = num;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}
	public void setSenderId(String senderId) {
		SenderId = senderId;
	}
	@Override
	public void setShowTime() {
		// The label is computed only here, so a later setSendTime leaves it stale until this runs
		// again.
		showTime = convertToCustomDateTime(SendTime);
	}
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
	
}
