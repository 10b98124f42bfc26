/*
 * Holds one chat group's data: ids, display names, type, owner and temporary flags, a member count
 * and the member list. It has plain getters and setters with no validation. GridAdapter uses the
 * member list directly as its data, and IsOwner decides whether the add and delete tiles appear.
 */
package com.sytavia.manager.main.chat.util;

import java.util.List;

public class GroupEntity {
	private String Name;
	private String Id;
	private String HuanXinId;
	/**
	 * GroupAdapter treats 0 as an ordinary group and any other value as a department.
	 */
	private int GroupType;
	private String CorpId;
	/**
	 * When false, GridAdapter hides the add and delete tiles.
	 */
	private boolean IsOwner;
	private boolean IsTemp;
	/**
	 * Stored separately from MemberList and not kept in sync with it here.
	 */
	private int MemberCount;
	private String Logo;
	private String FullName;
	/**
	 * May be null; GridAdapter counts null as zero members and removes entries from this list in
	 * place.
	 */
	private List<ContactEntity> MemberList;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getHuanXinId() {
		return HuanXinId;
	}

	public void setHuanXinId(String huanXinId) {
		HuanXinId = huanXinId;
	}

	public int getGroupType() {
		return GroupType;
	}

	public void setGroupType(int groupType) {
		GroupType = groupType;
	}

	public String getCorpId() {
		return CorpId;
	}

	public void setCorpId(String corpId) {
		CorpId = corpId;
	}

	public boolean isIsOwner() {
		return IsOwner;
	}

	public void setIsOwner(boolean isOwner) {
		IsOwner = isOwner;
	}

	public boolean isIsTemp() {
		return IsTemp;
	}

	public void setIsTemp(boolean isTemp) {
		IsTemp = isTemp;
	}

	public int getMemberCount() {
		return MemberCount;
	}

	public void setMemberCount(int memberCount) {
		MemberCount = memberCount;
	}

	public List<ContactEntity> getMemberList() {
		return MemberList;
	}

	public void setMemberList(List<ContactEntity> memberList) {
		MemberList = memberList;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getFullName() {
		return FullName;
	}

	public void setFullName(String fullName) {
		FullName = fullName;
	}

}
