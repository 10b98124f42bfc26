/*
 * Holds five option lists for profile choices. isDisabled reports whether any of the lists is
 * still null, and addNoSetting puts the placeholder "-未设置-" at the front of each list in place.
 */
package com.sytavia.manager.entity.my;

public class BasicsArrayEntity {

	/**
	 * 生肖
	 */
	private String[] shengxiao;
	/**
	 * 星座
	 */
	private String[] constellation;
	/** 
	 * 血型
	 *  */
	private String[] blood;
	/**
	 * 语言
	 */
	private String[] language;
	/**
	 * 学历
	 */
	private String[] eduHistory;
	
	
	public String[] getShengxiao() {
		return shengxiao;
	}
	
	public void setShengxiao(String[] shengxiao) {
		this.shengxiao = shengxiao;
	}
	
	public String[] getConstellation() {
		return constellation;
	}
	public void setConstellation(String[] constellation) {
		this.constellation = constellation;
	}
	public String[] getBlood() {
		return blood;
	}
	public void setBlood(String[] blood) {
		this.blood = blood;
	}
	public String[] getLanguage() {
		return language;
	}
	public void setLanguage(String[] language) {
		this.language = language;
	}
	public String[] getEduHistory() {
		return eduHistory;
	}
	public void setEduHistory(String[] eduHistory) {
		this.eduHistory = eduHistory;
	}
	
	public boolean isDisabled(){
		return shengxiao==null||constellation==null||blood==null||language==null||eduHistory==null;
	}
	
	/**
	 * Call this only when isDisabled() is false, because a null array makes the loop throw a
	 * NullPointerException; calling it twice adds the placeholder twice.
	 */
	public BasicsArrayEntity addNoSetting(){
		shengxiao = addNoSetting(shengxiao);
		constellation = addNoSetting(constellation);
		blood = addNoSetting(blood);
		language = addNoSetting(language);
		eduHistory = addNoSetting(eduHistory);
		return this;
	}
	
	private String[] addNoSetting(String[] strings){
		StringBuilder buffer = new StringBuilder();
		buffer.append("-未设置-");
		for(String string:strings){
			buffer.append("," + string);
		}
		// The elements are joined with commas and then split again, so {"A","B"} becomes
		// {"-未设置-","A","B"}. An element that itself contains a comma turns into several entries,
		// and empty elements at the end are dropped.
		return buffer.toString().split(",");
	}
	
}
