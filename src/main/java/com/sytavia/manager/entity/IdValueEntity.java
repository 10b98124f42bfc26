/*
 * Read-only id with its shown value; the class has no setter or constructor to fill them.
 */
package com.sytavia.manager.entity;

/**
 * An id with its value, as a page passes a list of choices.
 */
public class IdValueEntity {
	private String Id;
	private String Value;

	public String getId() {
		return Id;
	}

	public String getValue() {
		return Value;
	}
}
