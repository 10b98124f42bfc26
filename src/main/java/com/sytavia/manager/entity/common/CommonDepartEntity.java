/*
 * Read-only department entry for a picker: id, tree position, short and full names, and a logo
 * address.
 */
package com.sytavia.manager.entity.common;

/**
 * A department to choose.
 */
public class CommonDepartEntity {
	private String Id;
	/** position in the department tree */
	private String TypeID;
	private String Name;
	private String FullName;
	private String Logo;

	public String getId() {
		return Id;
	}

	public String getTypeID() {
		return TypeID;
	}

	public String getName() {
		return Name;
	}

	public String getFullName() {
		return FullName;
	}

	public String getLogo() {
		return Logo;
	}
}
