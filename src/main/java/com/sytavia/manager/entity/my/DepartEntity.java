/*
 * A serializable department node that carries its tree links, sort keys, leader, notice, logo and
 * external ids. It has no behaviour beyond its getters and setters.
 */
package com.sytavia.manager.entity.my;

import java.io.Serializable;

/**
 * 单位
 *
 */
public class DepartEntity implements Serializable{

	/**
	 * 成员数量
	 */
	private int MemberCount;
	/**
	 * 上级单位
	 */
	private String ParentNodeID;
	/**
	 * 单位类型
	 */
	private String TypeID;
	/**
	 * 树类型
	 */
	private String TreeType;
	/**
	 * 部门名称
	 */
	private String Name;
	/**
	 * 序号
	 */
	private String Sort;
	/**
	 * 全部序号
	 */
	private String GlobalSort;
	/**
	 * 部门标识
	 */
	private String Id;
	/**
	 * 是否有子节点
	 */
	private boolean HasChildrenNode;
	/**
	 * 路径
	 */
	private String FullName;
	/**
	 * 负责人标识
	 */
	private String LeaderId;
	/**
	 * 负责人
	 */
	private String LeaderName;
	/**
	 * 公告
	 */
	private String Notice;
	/**
	 * logo
	 */
	private String Logo;
	/**
	 * 微信公众号标识
	 */
	private String AsyncWeixinCorpSign;
	/**
	 * 微信部门标识
	 */
	private String WeixinDeptId;
	/**
	 * 环信标识
	 */
	private String HuanXinId;
	
	/**
	 * The member count defaults to 0 when the source never sets it, so 0 can mean either no
	 * members or no data.
	 */
	public int getMemberCount() {
		return MemberCount;
	}
	public void setMemberCount(int memberCount) {
		MemberCount = memberCount;
	}
	public String getLeaderId() {
		return LeaderId;
	}
	public void setLeaderId(String leaderId) {
		LeaderId = leaderId;
	}
	public String getLeaderName() {
		return LeaderName;
	}
	public void setLeaderName(String leaderName) {
		LeaderName = leaderName;
	}
	public String getNotice() {
		return Notice;
	}
	public void setNotice(String notice) {
		Notice = notice;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	/**
	 * The external identifiers are kept as opaque strings with no format checks.
	 */
	public String getAsyncWeixinCorpSign() {
		return AsyncWeixinCorpSign;
	}
	public void setAsyncWeixinCorpSign(String asyncWeixinCorpSign) {
		AsyncWeixinCorpSign = asyncWeixinCorpSign;
	}
	public String getWeixinDeptId() {
		return WeixinDeptId;
	}
	public void setWeixinDeptId(String weixinDeptId) {
		WeixinDeptId = weixinDeptId;
	}
	public String getHuanXinId() {
		return HuanXinId;
	}
	public void setHuanXinId(String huanXinId) {
		HuanXinId = huanXinId;
	}
	
	
	/**
	 * ParentNodeID holds the Id of the parent node as a string, which lets a flat list of these
	 * objects be arranged into a tree.
	 */
	public String getParentNodeID() {
		return ParentNodeID;
	}
	public void setParentNodeID(String parentNodeID) {
		ParentNodeID = parentNodeID;
	}
	public String getTypeID() {
		return TypeID;
	}
	public void setTypeID(String typeID) {
		TypeID = typeID;
	}
	public String getTreeType() {
		return TreeType;
	}
	public void setTreeType(String treeType) {
		TreeType = treeType;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	/**
	 * Sort and GlobalSort are strings, so comparing them as text puts "10" before "9"; convert
	 * them to numbers if numeric order is needed.
	 */
	public String getSort() {
		return Sort;
	}
	public void setSort(String sort) {
		Sort = sort;
	}
	public String getGlobalSort() {
		return GlobalSort;
	}
	public void setGlobalSort(String globalSort) {
		GlobalSort = globalSort;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	/**
	 * HasChildrenNode is false until it is set, and it is stored independently of any list of
	 * children.
	 */
	public boolean isHasChildrenNode() {
		return HasChildrenNode;
	}
	public void setHasChildrenNode(boolean hasChildrenNode) {
		HasChildrenNode = hasChildrenNode;
	}
	public String getFullName() {
		return FullName;
	}
	public void setFullName(String fullName) {
		FullName = fullName;
	}
	
	
}
