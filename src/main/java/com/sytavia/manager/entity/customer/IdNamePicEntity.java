/*
 * Extends IdNameEntity with a head picture string; the filter dictionary uses it for its creator
 * entries.
 */
package com.sytavia.manager.entity.customer;

import com.sytavia.manager.entity.IdNameEntity;

public class IdNamePicEntity extends IdNameEntity{

	private String HeadPicture;

	public String getHeadPicture() {
		return HeadPicture;
	}

	public void setHeadPicture(String headPicture) {
		HeadPicture = headPicture;
	}

}
