/*
 * Fixed grid item: the constructor sets all three values and nothing changes them later.
 */
package com.sytavia.manager.entity;

/**
 * An item of an icon grid: image, title and its position.
 */
public class ImgTitle {
	/**
	 * The image is an int id, not a path or an address.
	 */
	private int imgId;
	private String title;
	private int which;

	public ImgTitle(int imgId, String title, int which) {
		this.imgId = imgId;
		this.title = title;
		this.which = which;
	}

	public int getImgId() {
		return imgId;
	}

	public String getTitle() {
		return title;
	}

	public int getWhich() {
		return which;
	}
}
