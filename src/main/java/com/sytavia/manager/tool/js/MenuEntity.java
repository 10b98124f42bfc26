package com.sytavia.manager.tool.js;

/**
 * One item of a page's top right menu, from the page's JSON [{name, cb, show}]: the title, the
 * page function to run and whether the item is shown ("true").
 */
public class MenuEntity {
	private String name;
	private String cb;
	private Object show;

	public String getName() {
		return name;
	}

	public String getCb() {
		return cb;
	}

	public Object getShow() {
		return show;
	}
}
