/*
 * Groups a list of contact persons under a type string.
 */
package com.sytavia.manager.entity.msg;

import java.util.List;

public class MsgContactExpandableEntity {
	private String type;
	private List<MsgContactPersonEntity> person;
	
	public List<MsgContactPersonEntity> getPerson() {
		return person;
	}
	/**
	 * Returns 0 when no list has been set, so callers can count without a null check.
	 */
	public int getPersonListSize(){
		return person==null?0:person.size();
	}
	public String getType() {
		return type;
	}
	public void setPerson(List<MsgContactPersonEntity> person) {
		this.person = person;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
