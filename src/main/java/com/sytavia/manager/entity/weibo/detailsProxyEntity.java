/*
 * Read-only link from a name in a post to the id and kind of what it refers to.
 */
package com.sytavia.manager.entity.weibo;

/**
 * What a name in a post stands for: Type is "Account", "Topic" or a group.
 */
public class detailsProxyEntity {
	private String Id;
	private String Type;

	public String getId() {
		return Id;
	}

	public String getType() {
		return Type;
	}
}
