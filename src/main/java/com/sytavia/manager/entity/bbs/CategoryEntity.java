/*
 * Read-only forum category; its CategoryType number decides whether it appears in the category
 * list.
 */
package com.sytavia.manager.entity.bbs;

/**
 * A forum category.
 */
public class CategoryEntity {
	private String Id;
	private String Name;
	/** 16 is left out of the category list */
	private int CategoryType;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public int getCategoryType() {
		return CategoryType;
	}
}
