/*
 * Data holder for one contact row: head picture address, ids, display name and the first letter.
 * ContactAdapter uses that letter for headers, sections and search matching, and groups a null or
 * empty letter under "#" in the index.
 */
package com.sytavia.manager.main.chat.util;

public class ContactEntity {
	private String HeadPicture;
	private String Id;
	private String CorpId;
	private String Name;
	private String FirstLetter;
	
	public String getHeadPicture() {
		return HeadPicture;
	}

	public void setHeadPicture(String headPicture) {
		HeadPicture = headPicture;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getCorpId() {
		return CorpId;
	}

	public void setCorpId(String corpId) {
		CorpId = corpId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getFirstLetter() {
		return FirstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		FirstLetter = firstLetter;
	}

}
