/*
 * Describes one object linked to a schedule: the schedule's id and title, a contact, two interunit
 * id and name pairs, a relation id and a type string, all held as strings. The nested Type enum
 * names two kinds, Interunit and Linkman. CoObjectTypeB is a plain String, and this class does no
 * conversion between it and the enum.
 */
package com.sytavia.manager.entity.schedule;

public class CoObjectEntity {

	/**
	 * 关联类型
	 */
	private String CoObjectTypeB;
	/** 关联记录ID */
	private String RelationId;
	/**
	 * 行程ID
	 */
	private String SceduleId;
	/**
	 * 行程标题
	 */
	private String SceduleName;
	/**
	 * 联系人ID
	 */
	private String ContactId;
	/**
	 * 联系人姓名
	 */
	private String ContactName;
	/**
	 * 关联往来单位ID
	 */
	private String CoInterunitId;
	/**
	 * 关联往来单位名称
	 */
	private String CoInterunitName;

	/**
	 * This is a second interunit id and name pair, separate from the CoInterunit fields above.
	 * Each field has its own setter, so nothing keeps the two pairs in step.
	 */
	private String InterunitId;
	
	private String InterunitName;


	public String getRelationId() {
		return RelationId;
	}

	public void setRelationId(String relationId) {
		RelationId = relationId;
	}

	public String getSceduleId() {
		return SceduleId;
	}

	public void setSceduleId(String sceduleId) {
		SceduleId = sceduleId;
	}

	public String getSceduleName() {
		return SceduleName;
	}

	public void setSceduleName(String sceduleName) {
		SceduleName = sceduleName;
	}

	public String getContactId() {
		return ContactId;
	}

	public void setContactId(String contactId) {
		ContactId = contactId;
	}

	public String getContactName() {
		return ContactName;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public String getCoInterunitId() {
		return CoInterunitId;
	}

	public void setCoInterunitId(String coInterunitId) {
		CoInterunitId = coInterunitId;
	}

	public String getCoInterunitName() {
		return CoInterunitName;
	}

	public void setCoInterunitName(String coInterunitName) {
		CoInterunitName = coInterunitName;
	}

	public String getInterunitId() {
		return InterunitId;
	}

	public void setInterunitId(String interunitId) {
		InterunitId = interunitId;
	}

	public String getInterunitName() {
		return InterunitName;
	}

	public void setInterunitName(String interunitName) {
		InterunitName = interunitName;
	}

	public String getCoObjectTypeB() {
		return CoObjectTypeB;
	}

	public void setCoObjectTypeB(String coObjectTypeB) {
		CoObjectTypeB = coObjectTypeB;
	}
	/**
	 * If a string form of a kind is needed, name() gives "Interunit" or "Linkman".
	 */
	public static enum Type{
		Interunit,
		Linkman
	}
}
