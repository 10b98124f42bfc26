/*
 * Turns DynamicTypeList and ContactList into drop-down label arrays and maps a chosen position
 * back to an id. init must run after the lists are set, because the array getters return null
 * until it does. Position 0 of each array is the "-未选择-" placeholder, so list item i sits at
 * position i+1.
 */
package com.sytavia.manager.entity.customer;

import com.sytavia.manager.tool.util.Util;

import java.util.List;

public class AddTrendsDataEntity {

	private List<AddTrendsEntity> DynamicTypeList;
	private String[] DynamicTypeArray;
	private List<AddTrendsEntity> ContactList;

	public List<AddTrendsEntity> getContactList() {
		return ContactList;
	}

	public void setContactList(List<AddTrendsEntity> contactList) {
		this.ContactList = contactList;
	}

	/**
	 * 生成下拉选项数组，第一项为"未选择"
	 */
	public void init() {
		String selectTextEmpty = "-未选择-";

		if (DynamicTypeList == null || DynamicTypeList.size() == 0) {
			DynamicTypeArray = new String[] { selectTextEmpty };
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(selectTextEmpty);
			for (AddTrendsEntity task : DynamicTypeList) {
				sb.append("," + task.getName());
			}
			// For example, types named A and B give "-未选择-,A,B", which splits into three labels.
			DynamicTypeArray = sb.toString().split(",");
		}

		if (ContactList == null || ContactList.size() == 0) {
			ContactArray = new String[] { selectTextEmpty };
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(selectTextEmpty);
			for (AddTrendsEntity group : ContactList) {
				sb.append("," + group.getName());
			}
			ContactArray = sb.toString().split(",");
		}
	}

	private String[] ContactArray;

	public String[] getContactsArray() {
		return ContactArray;
	}

	public String[] getDynamicTypeArray() {
		return DynamicTypeArray;
	}

	/**
	 * Position 0, the placeholder, returns null, and so does any position past the end of the
	 * list. With two types, position 2 returns the second type's id.
	 */
	public String getDynamicTypeId(int position) {
		if (DynamicTypeList != null && position >= 1
				&& position <= DynamicTypeList.size()) {
			return DynamicTypeList.get(position - 1).getId();
		}
		return null;
	}

	public String getContactId(int position) {
		if (ContactList != null && position >= 1
				&& position <= ContactList.size()) {
			return ContactList.get(position - 1).getId();
		}
		return null;
	}

	/**
	 * Searches the list in order and returns the name of the first entry whose id matches. It
	 * returns "" for a null or empty list, for an id that Util.isEmptyOrNullString flags, or when
	 * nothing matches.
	 */
	public String getContactName(String id) {

		if (ContactList == null || ContactList.size() == 0
				|| Util.isEmptyOrNullString(id))
			return "";

		for (AddTrendsEntity entity : ContactList) {
			if (id.equals(entity.getId())) {
				return entity.getName();
			}
		}
		return "";
	}

}
