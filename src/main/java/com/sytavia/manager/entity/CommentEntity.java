/*
 * Read-only fields of a saved comment: what it was made on, who wrote it, and whom it answers. No
 * setters exist, so the values come only from the parsed reply.
 */
package com.sytavia.manager.entity;

/**
 * A comment as the server returns it after saving one.
 */
public class CommentEntity {
	private String Id;
	/** kind of the commented item, e.g. "WeiBo" */
	private String CoObjectType;
	/**
	 * Id of the commented item; CoObjectType says which kind of item that id belongs to.
	 */
	private String CoObjectId;
	private String TypeId;
	private String CreatorID;
	private String CreatorName;
	/** author of the comment replied to */
	private String ParentCreatorID;
	/**
	 * Goes with ParentCreatorID and is used only when the comment answers another one.
	 */
	private String ParentCreatorName;
	private String Content;

	public String getId() {
		return Id;
	}

	public String getCoObjectType() {
		return CoObjectType;
	}

	public String getCoObjectId() {
		return CoObjectId;
	}

	public String getTypeId() {
		return TypeId;
	}

	public String getCreatorID() {
		return CreatorID;
	}

	public String getCreatorName() {
		return CreatorName;
	}

	public String getParentCreatorID() {
		return ParentCreatorID;
	}

	public String getParentCreatorName() {
		return ParentCreatorName;
	}

	public String getContent() {
		return Content;
	}
}
