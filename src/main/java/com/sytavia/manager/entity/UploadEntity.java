/*
 * One image slot whose state comes from which of its strings are filled. isEmpty is true only
 * while every address and path is null or empty. isLocated is true once either local path is set,
 * even if a server address is also present. Size and dimensions are stored but play no part in
 * either test.
 */
package com.sytavia.manager.entity;

/**
 * One image of an image grid: an image on the server (id and urls), one just uploaded from the
 * phone (local paths as well), or, with nothing set, a place holder for an upload in progress.
 */
public class UploadEntity {
	private String id;
	/** Address on the server; uploads may add "|size|name" */
	private String imgUrl;
	private String thumbnailUrl;
	/** The picked file */
	private String imgPath;
	/** Compressed copy that was uploaded */
	private String imgCachePath;
	private long fileSize;
	private int imgWidth;
	private int imgHeight;

	/** A place holder for an upload that has not finished */
	public boolean isEmpty() {
		// Only the four strings are tested, so a slot with just an id or a size still counts as
		// empty.
		return isEmpty(imgUrl) && isEmpty(thumbnailUrl) && isEmpty(imgPath) && isEmpty(imgCachePath);
	}

	/** An image added from this phone, not yet saved with the item */
	public boolean isLocated() {
		return !isEmpty(imgPath) || !isEmpty(imgCachePath);
	}

	private static boolean isEmpty(String s) {
		// Null and "" count as empty; a string of spaces does not.
		return s == null || s.length() == 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgCachePath() {
		return imgCachePath;
	}

	public void setImgCachePath(String imgCachePath) {
		this.imgCachePath = imgCachePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}
}
