/*
 * Carries a general Number count, an unread weibo count and a LastUpdateTime held as a long. All
 * three are stored as given, with no validation.
 */
package com.sytavia.manager.entity.weibo;

public class MsgNumEntity {

	private int Number;
	private int WeiboNotReadNumber;
	private long LastUpdateTime;

	public int getNumber() {
		return Number;
	}

	public void setNumber(int number) {
		Number = number;
	}

	public int getWeiboNotReadNumber() {
		return WeiboNotReadNumber;
	}

	public void setWeiboNotReadNumber(int weiboNotReadNumber) {
		WeiboNotReadNumber = weiboNotReadNumber;
	}

	public long getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

}
