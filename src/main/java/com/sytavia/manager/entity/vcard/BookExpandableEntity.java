/*
 * Holds a type string and a list of BookPersonEntity records, with a size accessor that treats an
 * unset list as empty.
 */
package com.sytavia.manager.entity.vcard;

import java.util.List;

public class BookExpandableEntity {

	private List<BookPersonEntity> person;
	
	private String type;

	public List<BookPersonEntity> getPerson() {
		return person;
	}

	/**
	 * Returns 0 while the list is still null, so callers can loop over the count without a null
	 * check.
	 */
	public int getPersonListSize() {
		return person == null ? 0 : person.size();
	}

	public String getType() {
		return type;
	}

	public void setPerson(List<BookPersonEntity> person) {
		this.person = person;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	
}
