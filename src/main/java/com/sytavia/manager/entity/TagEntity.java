/*
 * Mutable tag id and name. It is Serializable, so it can be put into an Intent extra or a Bundle.
 */
package com.sytavia.manager.entity;

import java.io.Serializable;

/**
 * A tag (topic) that items are filed under; it is passed between screens.
 */
public class TagEntity implements Serializable {
	private String Id;
	private String Name;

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
