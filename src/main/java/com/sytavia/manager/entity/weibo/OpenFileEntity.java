/*
 * Five private fields with no accessors or constructor, so outside code cannot read or set them.
 */
package com.sytavia.manager.entity.weibo;

public class OpenFileEntity {
	private String name;
	private boolean hasArrow;
	private String path;
	private boolean isSdcard;
	private int imgId;
	
}
