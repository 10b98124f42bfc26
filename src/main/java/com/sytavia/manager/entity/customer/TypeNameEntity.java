/*
 * Read-only pair of a setting kind's code and its shown name.
 */
package com.sytavia.manager.entity.customer;

/**
 * A kind of customer setting.
 */
public class TypeNameEntity {
	private String Type;
	private String Name;

	public String getType() {
		return Type;
	}

	public String getName() {
		return Name;
	}
}
