/*
 * Serializable holder of total, used and free storage sizes as longs. Nothing here keeps FreeSize
 * equal to TotalSize minus UsedSize; each value is stored exactly as set.
 */
package com.sytavia.manager.entity;

import java.io.Serializable;

/**
 * 存储空间管理类
 */
public class StorageSpaceEntity implements Serializable{
	public StorageSpaceEntity() {

	}
	/**
	 * 总空间大小
	 */
	private long TotalSize;
	/**
	 * 使用空间大小
	 */
	private long UsedSize;
	/**
	 * 剩余空间大小
	 */
	private long FreeSize;
	
	public long getTotalSize() {
		return TotalSize;
	}
	public void setTotalSize(long totalSize) {
		TotalSize = totalSize;
	}
	public long getUsedSize() {
		return UsedSize;
	}
	public void setUsedSize(long usedSize) {
		UsedSize = usedSize;
	}
	public long getFreeSize() {
		return FreeSize;
	}
	public void setFreeSize(long freeSize) {
		FreeSize = freeSize;
	}
	
}
