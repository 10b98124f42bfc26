/*
 * Holds one system notice: a title, a related id and type, and a raw time string. setShowTime()
 * turns that string into the showTime label through the inherited convertToCustomDateTime.
 */
package com.sytavia.manager.entity.msg;

import com.sytavia.manager.entity.TimeBaseEntity;

public class MsgSystemEntity extends TimeBaseEntity{
	private String title;
	private String relatedId;
	private String relatedType;
	protected String time;
	protected String showTime;
	protected String id;
	
	public String getId() {
		return id;
	}
	public String getRelatedId() {
		return relatedId;
	}
	public String getRelatedType() {
		return relatedType;
	}
	public String getShowTime() {
		return showTime;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRelatedId(String relatedId) {
		this.relatedId = relatedId;
	}
	public void setRelatedType(String relatedType) {
		this.relatedType = relatedType;
	}
	@Override
	public void setShowTime() {
		// The label stays null until either setShowTime overload runs, and a later setTime does
		// not refresh it.
		showTime = convertToCustomDateTime(time);
	}
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
