/*
 * A plain holder for a user's basic profile, with a getter and a setter for each field and no
 * checks or logic.
 */
package com.sytavia.manager.entity.my;

/**
 * 基本信息
 *
 */
public class BasicsEntity {

	/**
	 * 用户标识
	 */
	private String Id;
	/**
	 * 用户头像
	 */
	private String HeadPicture;
	/**
	 * 姓名
	 */
	private String Name;
	/**
	 * 昵称
	 */
	private String NickName;
	/**
	 * 职务
	 */
	private String Duty;
	/**
	 * 手机
	 */
	private String MobileNo;
	/**
	 * 微信号
	 */
	private String Weixin;
	/**
	 * 单位邮箱
	 */
	private String OfficeEmail;
	/**
	 * 摘要
	 */
	private String Summary;
	/**
	 * 是否是系统管理员
	 */
	private boolean IsSystemManager;
	
	
	
	/**
	 * The JavaBean boolean getter for IsSystemManager keeps the field name, which gives the
	 * doubled "isIs" prefix; the value is false until it is set.
	 */
	public boolean isIsSystemManager() {
		return IsSystemManager;
	}

	public void setIsSystemManager(boolean isSystemManager) {
		IsSystemManager = isSystemManager;
	}

	/**
	 * The String fields of this class stay null until their setters are called; the setters store
	 * whatever value they are given, including null or "".
	 */
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getHeadPicture() {
		return HeadPicture;
	}

	public void setHeadPicture(String headPicture) {
		HeadPicture = headPicture;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getDuty() {
		return Duty;
	}

	public void setDuty(String duty) {
		Duty = duty;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}

	public String getWeixin() {
		return Weixin;
	}

	public void setWeixin(String weixin) {
		Weixin = weixin;
	}

	public String getOfficeEmail() {
		return OfficeEmail;
	}

	public void setOfficeEmail(String officeEmail) {
		OfficeEmail = officeEmail;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}
	

}
