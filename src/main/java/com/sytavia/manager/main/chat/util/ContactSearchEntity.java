/*
 * Container for three lists: person entities, plus two lists of group entities kept apart as
 * groups and departments. Each field stays null until its setter is called, since none has an
 * initializer.
 */
package com.sytavia.manager.main.chat.util;

import com.sytavia.manager.entity.contact.BookPersonEntity;
import com.sytavia.manager.entity.contact.GroupEntity;

import java.util.List;

public class ContactSearchEntity {
	private List<BookPersonEntity> ContactList;
	private List<GroupEntity> GroupList;
	private List<GroupEntity> DepartmentList;
	
	public List<BookPersonEntity> getContactList() {
		return ContactList;
	}

	public void setContactList(List<BookPersonEntity> contactList) {
		ContactList = contactList;
	}

	public List<GroupEntity> getGroupList() {
		return GroupList;
	}

	public void setGroupList(List<GroupEntity> groupList) {
		GroupList = groupList;
	}

	public List<GroupEntity> getDepartmentList() {
		return DepartmentList;
	}

	public void setDepartmentList(List<GroupEntity> departmentList) {
		DepartmentList = departmentList;
	}
	
}
