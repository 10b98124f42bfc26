/*
 * Server event made of an int type and string parameters. The public constants name eight type
 * codes, 1 through 8, but setType accepts any int.
 */
package com.sytavia.manager.entity.im;

public class ServerEvent {
	public static final int UserStateChange = 1;
	public static final int UserStateChange2 = 2;
	public static final int PopMessage = 3;
	public static final int QuitSystem = 4;
	public static final int ReloaWeiboNotReadMsgNumber = 5;
	public static final int UserLocked = 6;
	public static final int Notice = 7;
	public static final int CompanyLocked = 8;
	
	private int Type;
	/**
	 * Stored and returned as the same array reference.
	 */
	private String[] Params;
	
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public String[] getParams() {
		return Params;
	}
	public void setParams(String[] params) {
		Params = params;
	}
}
