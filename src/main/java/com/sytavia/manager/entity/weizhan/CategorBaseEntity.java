/*
 * Mutable micro-site category whose id, name and Flag all have setters; Flag is plain text,
 * compared as written.
 */
package com.sytavia.manager.entity.weizhan;

/**
 * A category of a micro site; Flag names the kind of page, e.g. "Home".
 */
public class CategorBaseEntity {
	private String Id;
	private String Name;
	private String Flag;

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

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		Flag = flag;
	}
}
