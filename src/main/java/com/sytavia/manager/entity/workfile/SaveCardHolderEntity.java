/*
 * Builds a card-holder authorisation record from a loosely typed map, such as a decoded JSON
 * object, and exposes it through plain getters and setters. The constructor reads each key on its
 * own, so a missing or malformed value leaves only that field at its default (null or false) while
 * the other fields still fill in.
 */
package com.sytavia.manager.entity.workfile;

import java.math.BigDecimal;
import java.util.Map;

/**
 *  保存已经授权的客户
 */
public class SaveCardHolderEntity  {

	private String CorpId;//公司Id
	private String EmoloyeeName;//员工姓名
	private String Id;//被授权人id
	private boolean IsMe;//是否是自己
	private boolean IsOPerator;//是否是运营者
	private boolean IsEmployee;//是否是员工
	private boolean IsSuccess;//是否标记成功
	private String ErrorMessage;//标记消息提示

	/**
	 * The map must not be null, because the EmoloyeeName check sits outside any try. Each empty
	 * catch swallows either a missing key (a NullPointerException from toString) or an unparseable
	 * number (a NumberFormatException).
	 */
	public SaveCardHolderEntity(Map<String, Object> map){
		try{
			// Ids may arrive as floating numbers such as "123.0", so they are parsed as an exact
			// decimal and then taken as a long: "123.0" becomes "123".
			this.setCorpId(String.valueOf(new BigDecimal(map.get("CorpId").toString().trim()).longValue()));
		}catch(Exception ex){}
		if(map.get("EmoloyeeName")!=null){
			this.setEmoloyeeName(map.get("EmoloyeeName").toString());
		}
		try{
			// longValue drops any fraction, so "123.7" also yields "123", and " 42 " works because
			// of the trim.
			this.setId(String.valueOf(new BigDecimal(map.get("Id").toString().trim()).longValue()));
		}catch(Exception ex){}
		try{
			// parseBoolean gives true only for "true" in any letter case, so "1" or "yes" give
			// false, just as an absent key does.
			this.setIsMe(Boolean.parseBoolean(map.get("IsMe").toString()));
		}catch(Exception ex){}
		try{
			this.setIsOPerator(Boolean.parseBoolean(map.get("IsOPerator").toString()));
		}catch(Exception ex){}
		try{
			this.setIsEmployee(Boolean.parseBoolean(map.get("IsEmployee").toString()));
		}catch(Exception ex){}
		try{
			this.setIsSuccess(Boolean.parseBoolean(map.get("IsSuccess").toString()));
		}catch(Exception ex){}
		if(map.get("ErrorMessage")!=null){
			this.setErrorMessage(map.get("ErrorMessage").toString());
		}
	}

	public String getCorpId() {
		return CorpId;
	}

	public void setCorpId(String corpId) {
		CorpId = corpId;
	}

	public String getEmoloyeeName() {
		return EmoloyeeName;
	}

	public void setEmoloyeeName(String emoloyeeName) {
		EmoloyeeName = emoloyeeName;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public boolean isIsMe() {
		return IsMe;
	}

	public void setIsMe(boolean isMe) {
		IsMe = isMe;
	}

	public boolean isIsOPerator() {
		return IsOPerator;
	}

	public void setIsOPerator(boolean isOPerator) {
		IsOPerator = isOPerator;
	}

	public boolean isIsEmployee() {
		return IsEmployee;
	}

	public void setIsEmployee(boolean isEmployee) {
		IsEmployee = isEmployee;
	}

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

}
