/*
 * Read-only list of child departments: the parent's id and name, and its children as DepartEntity
 * rows.
 */
package com.sytavia.manager.entity.my;

import java.util.List;

/**
 * The departments under one department.
 */
public class SetDepartEntity {
	private String ParentId;
	private String ParentName;
	private List<DepartEntity> Rows;

	public String getParentId() {
		return ParentId;
	}

	public String getParentName() {
		return ParentName;
	}

	public List<DepartEntity> getRows() {
		return Rows;
	}
}
