/*
 * Read-only feed group details: name, logo address, notice and remark. It is Serializable, so it
 * can be put into an Intent extra or a Bundle.
 */
package com.sytavia.manager.entity.weibo;

import java.io.Serializable;

/**
 * A group of the feed.
 */
public class GroupEntity implements Serializable {
	private String Name;
	private String Logo;
	private String Notice;
	private String Remark;

	public String getName() {
		return Name;
	}

	public String getLogo() {
		return Logo;
	}

	public String getNotice() {
		return Notice;
	}

	public String getRemark() {
		return Remark;
	}
}
