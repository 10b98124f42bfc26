/*
 * Mutable address-book contact that is filled through setters: an id, name, phone number, index
 * letter and invited flag.
 */
package com.sytavia.manager.entity;

/**
 * A contact of the phone's address book.
 */
public class ContactBookEntity {
	private String contactId;
	private String name;
	/**
	 * Kept as the text that was read, not parsed, so the same number can appear in different
	 * forms.
	 */
	private String number;
	/** Index letter of the name */
	private String firstLetter;
	/** Already invited */
	private boolean used;

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public boolean isUsed() {
		return used;
	}

	/**
	 * Defaults to false, so a contact counts as not invited until this setter is called.
	 */
	public void setUsed(boolean used) {
		this.used = used;
	}
}
