/*
 * Holds three strings for a tag selection: a function name, the selected list and the full list.
 * They are set together in the constructor and can be replaced later through setters, with no
 * parsing or checks.
 */
package com.sytavia.manager.entity.flow;

public class TagSelectEntity {
	private String functionName;//功能名称name
	private String selectList;//已选列表json
	private String tabAllList;//所有列表json
	
	/**
	 * The arguments come as selected list, full list, then name, not in field order, so callers
	 * must not swap the first two.
	 */
	public TagSelectEntity(String selectList,String tabAllList,String functionName){
		this.selectList =selectList;
		this.tabAllList = tabAllList;
		this.functionName = functionName;
	}
	public String getFunctionName() {
		return functionName;
	}
	
	public String getSelectList() {
		return selectList;
	}
	
	public String getTabAllList() {
		return tabAllList;
	}
	
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
	public void setSelectList(String selectList) {
		this.selectList = selectList;
	}
	public void setTabAllList(String tabAllList) {
		this.tabAllList = tabAllList;
	}
	
}
