/*
 * Read-only name and stored path of one picture attached to a forum post.
 */
package com.sytavia.manager.entity.bbs;

/**
 * A picture of a forum post.
 */
public class BbsPicEntity {
	private String Name;
	private String PicturePath;

	public String getName() {
		return Name;
	}

	public String getPicturePath() {
		return PicturePath;
	}
}
