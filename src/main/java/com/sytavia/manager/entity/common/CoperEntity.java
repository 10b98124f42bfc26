/*
 * One copy target of any of the three kinds. Name, picture and Type can be changed through
 * setters; id, nickname and duty can only be read.
 */
package com.sytavia.manager.entity.common;

/**
 * A person, department (Type 1) or group (Type 2) to copy a flow or item to; 0 is a person.
 */
public class CoperEntity {
	private String Id;
	private String Name;
	private String NickName;
	private String Duty;
	private String HeadPicture;
	/**
	 * An int defaults to 0, so an entity whose Type is never set counts as a person.
	 */
	private int Type;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNickName() {
		return NickName;
	}

	public String getDuty() {
		return Duty;
	}

	public String getHeadPicture() {
		return HeadPicture;
	}

	public void setHeadPicture(String headPicture) {
		HeadPicture = headPicture;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
}
