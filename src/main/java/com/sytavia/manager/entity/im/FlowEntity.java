/*
 * Plain holder for an object reference (id, corp id and type), its title and a text, filled by
 * NotifyEntity.getFlowEntity from a type 1 notification body.
 */
package com.sytavia.manager.entity.im;

public class FlowEntity {
	private String coObjectId;
	private String coObjectCorpId;
	private String coObjectType;
	private String coObjectTitle;
	private String text;
	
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
	public String getCoObjectType() {
		return coObjectType;
	}
	public void setCoObjectType(String coObjectType) {
		this.coObjectType = coObjectType;
	}
	/**
	 * NotifyEntity fills this title from the body's ExtData1 entry, not from a separate title
	 * field.
	 */
	public String getCoObjectTitle() {
		return coObjectTitle;
	}
	public void setCoObjectTitle(String coObjectTitle) {
		this.coObjectTitle = coObjectTitle;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
