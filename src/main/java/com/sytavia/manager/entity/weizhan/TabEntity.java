/*
 * Read-only id and name of a micro-site list tag.
 */
package com.sytavia.manager.entity.weizhan;

/**
 * A tag of a micro site's list.
 */
public class TabEntity {
	private String Id;
	private String Name;

	public TabEntity() {
	}

	/**
	 * Note the argument order: name comes first and id second, the reverse of the field order.
	 */
	public TabEntity(String name, String id) {
		Name = name;
		Id = id;
	}

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
