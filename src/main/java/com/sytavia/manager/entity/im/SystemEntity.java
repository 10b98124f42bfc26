/*
 * System notification kept per object: it holds the latest object reference, action and text,
 * counts how many notifications were merged into it and tracks a notify flag.
 */
package com.sytavia.manager.entity.im;

public class SystemEntity {
	private String coObjectType;
	private String coObjectId;
	private String coObjectCorpId;
	private String coAction;
	private String text;
	private String ExtData1;
	/**
	 * Starts at 1 because a fresh instance already stands for one notification; each successful
	 * add raises it by one, so two adds give 3.
	 */
	private int msgNum = 1;
	private boolean isNotify = false;
	private int SystemMessageType = 0;
	
	/**
	 * Overwrites type, id, corp id, action and text with the newer values and resets isNotify to
	 * false. ExtData1 and SystemMessageType keep their old values. For a null argument it returns
	 * false and changes nothing.
	 */
	public boolean add(SystemEntity s){
		boolean r = false;
		if(s != null){
			coObjectType = s.coObjectType;
			coObjectId = s.coObjectId;
			coObjectCorpId = s.coObjectCorpId;
			coAction = s.coAction;
			text = s.text;
			msgNum ++;
			isNotify = false;
			r = true;
		}
		return r;
	}
	
	public String getCoObjectType() {
		return coObjectType;
	}
	public void setCoObjectType(String coObjectType) {
		this.coObjectType = coObjectType;
	}
	public String getCoObjectId() {
		return coObjectId;
	}
	public void setCoObjectId(String coObjectId) {
		this.coObjectId = coObjectId;
	}
	public String getCoObjectCorpId() {
		return coObjectCorpId;
	}
	public void setCoObjectCorpId(String coObjectCorpId) {
		this.coObjectCorpId = coObjectCorpId;
	}
	public String getCoAction() {
		return coAction;
	}
	public void setCoAction(String coAction) {
		this.coAction = coAction;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getMsgNum() {
		return msgNum;
	}
	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}
	public boolean isNotify() {
		return isNotify;
	}
	public void setNotify(boolean isNotify) {
		this.isNotify = isNotify;
	}
	public int getSystemMessageType() {
		return SystemMessageType;
	}
	public void setSystemMessageType(int systemMessageType) {
		SystemMessageType = systemMessageType;
	}

	public String getExtData1() {
		return ExtData1;
	}

	public void setExtData1(String extData1) {
		ExtData1 = extData1;
	}
}
