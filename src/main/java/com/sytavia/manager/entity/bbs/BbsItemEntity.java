package com.sytavia.manager.entity.bbs;

import java.io.Serializable;

/**
 * Serializable so it can be passed between screens or saved; the type codes below are part of that
 * state.
 */
@SuppressWarnings("unused")
public class BbsItemEntity implements Serializable {

	/**
	 * Group categories use a positive code while the synthetic list entries below use negatives,
	 * so the two ranges cannot clash with each other.
	 */
	public static final int TYPE_GROUP_ITEM = 4; // 组分类
	/**
	 * Negative codes mark fixed entries that have no server Id; their Id stays null.
	 */
	public static final int TYPE_GROUP = -1; // 组
	public static final int TYPE_NEWS = -2; // 热点新闻
	public static final int TYPE_RECOMMEND = -3;// 里面推荐

	/**
	 * TYPE_DEPART shares the positive range with TYPE_GROUP_ITEM and must not equal any category
	 * type from CategoryEntity.
	 */
	public static final int TYPE_DEPART = 8; // 部门

	private int Type;
	private String Id, Name;

	public BbsItemEntity() {

	}

	/**
	 * Leaves Id null; intended for the fixed negative-type entries.
	 */
	public BbsItemEntity(int type, String name) {
		Name = name;
		Type = type;
	}

	/**
	 * Always tags the item as TYPE_GROUP_ITEM whatever the group's own GroupType; a null entity
	 * throws NullPointerException.
	 */
	public BbsItemEntity(BbsGroupEntity entity) {
		Name = entity.getName();
		Type = TYPE_GROUP_ITEM;
		Id = entity.getId();
	}

	/**
	 * Type comes straight from the category, so a category type of 4 or 8 is indistinguishable
	 * from a group item or department.
	 */
	public BbsItemEntity(CategoryEntity entity) {
		Name = entity.getName();
		Type = entity.getCategoryType();
		Id = entity.getId();
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		Id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return Type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		Type = type;
	}

}
