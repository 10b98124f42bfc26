/*
 * Data holder for the details of one chat partner: display name, head picture, several ids, a
 * group type and a user flag. ChatCache fills it from the server response and attaches it to a
 * ChatMsgEntity.
 */
package com.sytavia.manager.main.chat.util;

public class ChatMsgDetailEntity {
	private String CorpId;
	private int GroupType;
	public String getCorpId() {
		return CorpId;
	}
	public void setCorpId(String corpId) {
		CorpId = corpId;
	}
	private String Id;
	private String Name;
	private String HeadPicture;
	private String HuanXinId;
	private boolean IsUser;
	
	public String getId() {
		return Id;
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
	/**
	 * Named getIsUser, not the usual isX form used for booleans.
	 */
	public boolean getIsUser() {
		return IsUser;
	}
	public void setIsUser(boolean isUser) {
		IsUser = isUser;
	}
	public String getHeadPicture() {
		return HeadPicture;
	}
	public void setHeadPicture(String headPicture) {
		HeadPicture = headPicture;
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
	
	
}
