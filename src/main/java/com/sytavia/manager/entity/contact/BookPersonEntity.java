/*
 * Adds an index letter and a commonly-used flag to the address book's person. The flag can be
 * changed afterwards, but the letter cannot.
 */
package com.sytavia.manager.entity.contact;

/**
 * A person of the contact book: the address book's person with its index letter and whether the
 * user marked it as often used.
 */
public class BookPersonEntity extends com.sytavia.manager.entity.vcard.BookPersonEntity {
	private String FirstLetter;
	private boolean IsCommonlyUsed;

	public String getFirstLetter() {
		return FirstLetter;
	}

	public boolean isIsCommonlyUsed() {
		return IsCommonlyUsed;
	}

	public void setIsCommonlyUsed(boolean isCommonlyUsed) {
		IsCommonlyUsed = isCommonlyUsed;
	}
}
