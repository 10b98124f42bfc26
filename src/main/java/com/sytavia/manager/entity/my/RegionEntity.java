/*
 * Id and name of a region. Only the name has a setter, which SpinnerHelper uses for its not-set
 * entry.
 */
package com.sytavia.manager.entity.my;

/**
 * A country, province, city or district.
 */
public class RegionEntity {
	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
