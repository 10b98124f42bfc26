package com.sytavia.manager.entity.bbs;

/**
 * Every field is a String, including MemberCount, SortOrder and the dates, so callers must parse
 * them and handle null or non-numeric text themselves.
 */
@SuppressWarnings("unused")
public class BbsGroupEntity {
	/**
	 * GroupType holds the text "0", "1" or "2" for anonymous, real-name and colleague groups, per
	 * the comment below; it is never compared as a number here.
	 */
	private String Id, // 主键Id
			CorpId, // 所属企业Id
			Name, // 组名
			Logo, // Group头像
			Remark, // 组详情
			GroupType, // 组类型(0,匿名组；1,实名组；2,同事组)
			CategoryId, // 组类别
			MemberCount, // 成员数量
			SortOrder, // 排序号
			CreatorID, // 创建者 用户Id
			CreatorName, // 创建者用户名
			CreateDate, // 创建时间
			LastModifyOperatorId, // 最后修改者
			LastModifyOperatorName, // 最后修改者名称
			LastModifyTime; // 最后修改时间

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
	 * @return the logo
	 */
	public String getLogo() {
		return Logo;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(String logo) {
		Logo = logo;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return Remark;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		Remark = remark;
	}

	/**
	 * @return the groupType
	 */
	public String getGroupType() {
		return GroupType;
	}

	/**
	 * @param groupType
	 *            the groupType to set
	 */
	public void setGroupType(String groupType) {
		GroupType = groupType;
	}

	/**
	 * @return the categoryId
	 */
	public String getCategoryId() {
		return CategoryId;
	}

	/**
	 * @param categoryId
	 *            the categoryId to set
	 */
	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}

	/**
	 * @return the memberCount
	 */
	public String getMemberCount() {
		// Returns the count as text, so sorting on it compares strings: "10" comes before "9".
		return MemberCount;
	}

	/**
	 * @param memberCount
	 *            the memberCount to set
	 */
	public void setMemberCount(String memberCount) {
		MemberCount = memberCount;
	}

	/**
	 * @return the sortOrder
	 */
	public String getSortOrder() {
		// SortOrder is text too; ordering by it has the same string comparison issue as
		// MemberCount.
		return SortOrder;
	}

	/**
	 * @param sortOrder
	 *            the sortOrder to set
	 */
	public void setSortOrder(String sortOrder) {
		SortOrder = sortOrder;
	}

	/**
	 * @return the creatorID
	 */
	public String getCreatorID() {
		return CreatorID;
	}

	/**
	 * @param creatorID
	 *            the creatorID to set
	 */
	public void setCreatorID(String creatorID) {
		CreatorID = creatorID;
	}

	/**
	 * @return the creatorName
	 */
	public String getCreatorName() {
		return CreatorName;
	}

	/**
	 * @param creatorName
	 *            the creatorName to set
	 */
	public void setCreatorName(String creatorName) {
		CreatorName = creatorName;
	}

	/**
	 * @return the createDate
	 */
	public String getCreateDate() {
		return CreateDate;
	}

	/**
	 * @param createDate
	 *            the createDate to set
	 */
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	/**
	 * @return the lastModifyOperatorId
	 */
	public String getLastModifyOperatorId() {
		return LastModifyOperatorId;
	}

	/**
	 * @param lastModifyOperatorId
	 *            the lastModifyOperatorId to set
	 */
	public void setLastModifyOperatorId(String lastModifyOperatorId) {
		LastModifyOperatorId = lastModifyOperatorId;
	}

	/**
	 * @return the lastModifyOperatorName
	 */
	public String getLastModifyOperatorName() {
		return LastModifyOperatorName;
	}

	/**
	 * @param lastModifyOperatorName
	 *            the lastModifyOperatorName to set
	 */
	public void setLastModifyOperatorName(String lastModifyOperatorName) {
		LastModifyOperatorName = lastModifyOperatorName;
	}

	/**
	 * @return the lastModifyTime
	 */
	public String getLastModifyTime() {
		return LastModifyTime;
	}

	/**
	 * @param lastModifyTime
	 *            the lastModifyTime to set
	 */
	public void setLastModifyTime(String lastModifyTime) {
		LastModifyTime = lastModifyTime;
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
	 * @return the corpId
	 */
	public String getCorpId() {
		return CorpId;
	}

	/**
	 * @param corpId
	 *            the corpId to set
	 */
	public void setCorpId(String corpId) {
		CorpId = corpId;
	}
}
