/*
 * Category entry that adds a dictionary id, a count and a clear flag to the id-name pair it
 * inherits from IdNameEntity.
 */
package com.sytavia.manager.entity.customer;

import com.sytavia.manager.entity.IdNameEntity;

public class InterunitCategoryEntity extends IdNameEntity {

	private boolean isClear = false;
	private int num;
	private String DictId;

	/**
	 * Sets only Name and DictId and does not set an id. num starts at 0 and isClear at false.
	 */
	public InterunitCategoryEntity(String name, String dictId) {
		this.Name = name;
		this.DictId = dictId;
	}

	public boolean isClear() {
		return isClear;
	}

	public void setClear(boolean isClear) {
		this.isClear = isClear;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getDictId() {
		return DictId;
	}

	public void setDictId(String dictId) {
		DictId = dictId;
	}

}
