/*
 * One node of a department tree; with 5 characters per level, a level-3 node has a 15-character
 * TypeID. Neither constructor sets Children, so it stays null unless filled from outside, even
 * when HasChildren is true.
 */
package com.sytavia.manager.entity.msg;

import java.util.List;

/**
 * A department of the message contacts, with its sub-departments.
 */
public class MsgContactDepartEntity {
	/** position in the tree, 5 characters a level */
	private String TypeID;
	private String Name;
	private boolean HasChildren;
	private List<MsgContactDepartEntity> Children;

	public MsgContactDepartEntity() {
	}

	/**
	 * Sets only the name; TypeID and Children stay null and HasChildren stays false.
	 */
	public MsgContactDepartEntity(String name) {
		Name = name;
	}

	public String getTypeID() {
		return TypeID;
	}

	public String getName() {
		return Name;
	}

	public boolean isHasChildren() {
		return HasChildren;
	}

	public List<MsgContactDepartEntity> getChildren() {
		return Children;
	}
}
