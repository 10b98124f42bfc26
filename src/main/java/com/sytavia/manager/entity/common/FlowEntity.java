/*
 * Read-only flow entry except for Name, which only setName writes.
 */
package com.sytavia.manager.entity.common;

/**
 * A work flow (approval) to choose; Name is set from Title when it is returned.
 */
public class FlowEntity {
	private String Id;
	private String Title;
	private String Name;
	private String CreatorName;
	private String CreateDateString;

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	/**
	 * This is the only setter, so Name stays null until a caller copies Title into it.
	 */
	public void setName(String name) {
		Name = name;
	}

	public String getCreatorName() {
		return CreatorName;
	}

	public String getCreateDateString() {
		return CreateDateString;
	}
}
