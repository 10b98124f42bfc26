/*
 * Read-only id and name of one chat group in the message contacts.
 */
package com.sytavia.manager.entity.msg;

/**
 * A chat group of the message contacts.
 */
public class MsgContactGroupEntity {
	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
