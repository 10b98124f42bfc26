/*
 * Read-only public account entry: id, name, the kind of account as text, and how many messages it
 * may still send.
 */
package com.sytavia.manager.entity.bbs;

/**
 * A WeChat public account the forum can post to.
 */
public class WXPublicNoEntity {
	private String Id;
	private String Name;
	private String TypeName;
	/** messages it may still send */
	private int LeaveMsgAmount;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getTypeName() {
		return TypeName;
	}

	public int getLeaveMsgAmount() {
		return LeaveMsgAmount;
	}
}
