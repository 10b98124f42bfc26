/*
 * Holds a version type and a file size limit in megabytes, built either empty or from a JSON
 * string, with a byte conversion and an emptiness test.
 */
package com.sytavia.manager.entity;

import com.google.gson.Gson;

public class RightSettingEntity {

	private String VersionType;
	
	private int FileSize;
	
	
	public RightSettingEntity() {
		super();
	}

	public boolean isEmpty(){
		// Zero or negative counts as no limit data.
		return FileSize<=0;
	}
	
	public RightSettingEntity(String _json) {
		// Parses into a temporary instance and copies its two fields, since a constructor cannot
		// replace this.
		RightSettingEntity entity=new Gson().fromJson(_json, RightSettingEntity.class);
		setVersionType(entity.getVersionType());
		setFileSize(entity.getFileSize());
	}
	
	public long getFileSizeByte(){
		// The product is computed as long, so 2048 MB and above do not overflow; 10 MB gives
		// 10485760.
		return (long)FileSize*1024*1024;
	}
	
	@Override
	public String toString() { 
		return new Gson().toJson(this);
	}
	
	public String getVersionType() {
		return VersionType;
	}
	public void setVersionType(String versionType) {
		VersionType = versionType;
	}
	public int getFileSize() {
		return FileSize;
	}
	public void setFileSize(int _fileSize) {
		FileSize = _fileSize;
	}

	
}
