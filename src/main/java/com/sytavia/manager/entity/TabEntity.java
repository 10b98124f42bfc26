/*
 * Read-only id and shown name of one tab; the class has no setters.
 */
package com.sytavia.manager.entity;

/**
 * A tab of a tab selector.
 */
public class TabEntity {
	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
