/*
 * Forum list item holding id, title, type, counts and a raw timestamp. The no-argument setShowTime
 * derives the display label from time through the inherited formatter. The one-argument overload
 * stores a ready-made label.
 */
package com.sytavia.manager.entity.bbs;

import com.sytavia.manager.entity.TimeBaseEntity;

public class BbsEntity extends TimeBaseEntity {
	protected String id;
	private String type = "";
	private String title = "";
	/**
	 * Raw timestamp in the form the inherited formatter parses. Set it before calling
	 * setShowTime().
	 */
	protected String time;
	protected String showTime;
	private int commentNum = 0;
	private int readStatus = 0;
	private int replyNum = 0;// 回复数量
	private int readNum = 0;// 阅读数量

	public int getCommentNum() {
		return commentNum;
	}

	public String getId() {
		return id;
	}

	public int getReadNum() {
		return readNum;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public int getReplyNum() {
		return replyNum;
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

	public String getType() {
		return type;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	@Override
	public void setShowTime() {
		this.showTime = convertToCustomDateTime(this.time);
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

	public void setType(String type) {
		this.type = type;
	}
}
