/*
 * Holds a forwarded item's creator name, head picture reference and content text as plain strings.
 * Each is read and written through its own accessor, with no checks, and each starts null.
 */
package com.sytavia.manager.entity.weibo;

/**
 * 转发的实体
 */
public class TranspondEntity {

	private String CreatorName;
	private String HeadPicture;
	private String Content;
	
	public String getCreatorName() {
		return CreatorName;
	}
	
	public void setCreatorName(String creatorName) {
		CreatorName = creatorName;
	}
	public String getHeadPicture() {
		return HeadPicture;
	}
	public void setHeadPicture(String headPicture) {
		HeadPicture = headPicture;
	}
	public String getContent() {
		return Content;
	}
	
	public void setContent(String content) {
		Content = content;
	}

}
