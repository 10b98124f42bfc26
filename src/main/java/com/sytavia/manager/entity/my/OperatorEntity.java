/*
 * Read-only employee identified by Id, with name, nickname, duty and a head picture address.
 */
package com.sytavia.manager.entity.my;

/**
 * An employee with an account.
 */
public class OperatorEntity {
	private String Id;
	private String Name;
	private String NickName;
	private String Duty;
	private String HeadPicture;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getNickName() {
		return NickName;
	}

	public String getDuty() {
		return Duty;
	}

	public String getHeadPicture() {
		return HeadPicture;
	}
}
