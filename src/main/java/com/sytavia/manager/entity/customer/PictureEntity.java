/*
 * Carries a picture request: the path text, the owning object's id and type, and a callback name.
 * All are set through the constructor and can be replaced through the setters.
 */
package com.sytavia.manager.entity.customer;

public class PictureEntity {

	private String paths;
	/*
	 * 所属对象ID
	 */
	private String coObjectId;
	/*
	 * 所属对象类型
	 */
	private String coObjectType;
	

	private String callback;
	
	
	/**
	 * The argument order is callback, paths, id, type, which differs from the field order. All
	 * four are strings, so swapped arguments still compile.
	 */
	public PictureEntity(String callback,String paths,String coObjectId,String coObjectType){
		this.callback=callback;
		this.paths=paths;
		this.coObjectId=coObjectId;
		this.coObjectType=coObjectType;
	}

	public String getCallback() {
		return callback;
	}

	public String getCoObjectId() {
		return coObjectId;
	}

	public String getCoObjectType() {
		return coObjectType;
	}

	public String getPaths() {
		return paths;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public void setCoObjectId(String coObjectId) {
		this.coObjectId = coObjectId;
	}

	public void setCoObjectType(String coObjectType) {
		this.coObjectType = coObjectType;
	}

	public void setPaths(String paths) {
		this.paths = paths;
	}
	

	

}
