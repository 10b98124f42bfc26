/*
 * Holds an id with its name, set through the constructor or the setters.
 */
package com.sytavia.manager.entity;

/**
 * An id with its name, as lists of choices come from the server.
 */
public class IdNameEntity {
	/**
	 * Protected, so subclasses can use the fields without going through the accessors.
	 */
	protected String Id;
	protected String Name;

	public IdNameEntity() {
	}

	public IdNameEntity(String id, String name) {
		Id = id;
		Name = name;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
