/*
 * Holds only the text of a reply, read through its single getter.
 */
package com.sytavia.manager.entity.bbs;

/**
 * A reply to a forum post.
 */
public class BbsReplyEntity {
	private String Content;

	public String getContent() {
		return Content;
	}
}
