/*
 * Plain holder for one organization entry: its own id, the id of its enterprise within a group, a
 * HuanXinId, short and full names, a logo and a flag for subordinate units.
 */
package com.sytavia.manager.entity.contact;

public class GroupEntity {

	private String Id;// 企业Id
	private String CorpId;// 集团下企业的Id
	private String HuanXinId;
	private String Name;
	private String FullName;// 全称
	/**
	 * The accessors use the JavaBean boolean form isDepart() and setDepart(), while the field
	 * itself keeps the is prefix.
	 */
	private boolean isDepart;// 是否下属
	private String Logo;

	public String getId() {
		return Id;
	}

	public String getCorpId() {
		return CorpId;
	}

	public void setCorpId(String corpId) {
		CorpId = corpId;
	}

	public String getHuanXinId() {
		return HuanXinId;
	}

	public void setHuanXinId(String huanXinId) {
		HuanXinId = huanXinId;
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

	public String getFullName() {
		return FullName;
	}

	public void setFullName(String fullName) {
		FullName = fullName;
	}

	public boolean isDepart() {
		return isDepart;
	}

	public void setDepart(boolean isDepart) {
		this.isDepart = isDepart;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

}
