/*
 * Holds the identifiers of a comment or reply context, with a field-by-field null-safe comparison.
 * equal is not equals, so hash-based collections and List.contains do not use it. The argument to
 * equal must not be null.
 */
package com.sytavia.manager.entity;

public class CommentParmsEntity {
	private String coObjectId;
	private String commentId;
	private String replayerId;
	private String accountName;
	private String coObjectType;
	private String msgId;
	
	public boolean equal(CommentParmsEntity entity){
		// All six fields must match, so two entities that differ only in msgId are not equal.
		return equal(coObjectId,entity.coObjectId) 
				&& equal(commentId,entity.commentId) 
				&& equal(replayerId,entity.replayerId)
				&& equal(accountName,entity.accountName)
				&& equal(coObjectType,entity.coObjectType)
				&& equal(msgId,entity.msgId);
	}
	
	private boolean equal(String a,String b){
		// Two nulls count as equal, and null never equals a non-null string.
		return (a==null && b==null) || (a!=null && b!=null && a.equals(b));
	}

	/**
	 * Leaves msgId null.
	 */
	public CommentParmsEntity(String _coObjectId, String _commentId,
			String _replayerId, String _accountName, String _coObjectType) {
		coObjectId = _coObjectId;
		commentId = _commentId;
		replayerId = _replayerId;
		accountName = _accountName;
		coObjectType = _coObjectType;
	}
	
	public CommentParmsEntity(String _coObjectId, String _commentId,
			String _replayerId, String _accountName, String _coObjectType,String _msgId) {
		coObjectId = _coObjectId;
		commentId = _commentId;
		replayerId = _replayerId;
		accountName = _accountName;
		coObjectType = _coObjectType;
		msgId = _msgId;
	}

	public String getCoObjectId() {
		return coObjectId;
	}
	public void setCoObjectId(String coObjectId) {
		this.coObjectId = coObjectId;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getReplayerId() {
		return replayerId;
	}
	public void setReplayerId(String replayerId) {
		this.replayerId = replayerId;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getCoObjectType() {
		return coObjectType;
	}
	public void setCoObjectType(String coObjectType) {
		this.coObjectType = coObjectType;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
}
