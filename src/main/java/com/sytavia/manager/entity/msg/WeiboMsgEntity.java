/*
 * Carries seven int counters, each with a getter and setter and no other logic.
 */
package com.sytavia.manager.entity.msg;

public class WeiboMsgEntity {
	/**
	 * Every counter defaults to 0, so an unset count cannot be told apart from a real zero.
	 */
	private int AllMsg;
	private int Comment;
	private int MyAttention;
	private int Praise;
	private int Present;
	private int ReferMe;
	private int ReferMyGroup;
	
	public int getAllMsg() {
		return AllMsg;
	}
	public int getComment() {
		return Comment;
	}
	public int getMyAttention() {
		return MyAttention;
	}
	public int getPraise() {
		return Praise;
	}
	public int getPresent() {
		return Present;
	}
	public int getReferMe() {
		return ReferMe;
	}
	public int getReferMyGroup() {
		return ReferMyGroup;
	}
	/**
	 * Setters accept any int, negatives included; nothing here checks ranges.
	 */
	public void setAllMsg(int allMsg) {
		AllMsg = allMsg;
	}
	public void setComment(int comment) {
		Comment = comment;
	}
	public void setMyAttention(int myAttention) {
		MyAttention = myAttention;
	}
	public void setPraise(int praise) {
		Praise = praise;
	}
	public void setPresent(int present) {
		Present = present;
	}
	public void setReferMe(int referMe) {
		ReferMe = referMe;
	}
	public void setReferMyGroup(int referMyGroup) {
		ReferMyGroup = referMyGroup;
	}
	
	
	
}
