package com.sytavia.manager.entity.checkon;

public class ImgEntity {
	/**
	 * ThumbPath is a smaller rendering of Path; Id identifies the uploaded attachment.
	 */
	private String Path, ThumbPath, Id;

	/**
	 * @return the path
	 */
	public String getPath() {
		return Path;
	}

	/**
	 * @param path
	 *            the path to set
	 */
	public void setPath(String path) {
		Path = path;
	}

	/**
	 * @return the thumbPath
	 */
	public String getThumbPath() {
		return ThumbPath;
	}

	/**
	 * @param thumbPath
	 *            the thumbPath to set
	 */
	public void setThumbPath(String thumbPath) {
		ThumbPath = thumbPath;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		Id = id;
	}

}
