/*
 * Product category tab with an id, a name and an optional list of child tabs. hasChild and
 * getTagListSize treat a null list as empty, so callers need no null check.
 */
package com.sytavia.manager.entity.weizhan;

import java.util.List;

public class ProductTabEntity {
	private String Id;
	private String Name;
	private List<TabEntity> TagList;
	
	public ProductTabEntity() {
	}

	public ProductTabEntity(String name, String id) {
		Name = name;
		Id = id;
	}
	
	/**
	 * False for a null or empty list; for example, a list of three children gives true.
	 */
	public boolean hasChild() {
		return TagList == null || TagList.size() == 0 ? false : true;
	}
	
	/**
	 * Returns 0 when the list is null, otherwise its size.
	 */
	public int getTagListSize() {
		return TagList == null ? 0 : TagList.size();
	}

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

	public List<TabEntity> getTagList() {
		return TagList;
	}

	public void setTagList(List<TabEntity> tagList) {
		TagList = tagList;
	}

}
