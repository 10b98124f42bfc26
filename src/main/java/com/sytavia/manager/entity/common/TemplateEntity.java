/*
 * Plain holder for a template's title and its checkers and receivers, each kept as a single
 * string; nothing here reads or combines them.
 */
package com.sytavia.manager.entity.common;

public class TemplateEntity {

	private String Title;
	private String Checkers;
	private String Receivers;

	public String getCheckers() {
		return Checkers;
	}

	public void setCheckers(String checkers) {
		Checkers = checkers;
	}

	public String getReceivers() {
		return Receivers;
	}

	public void setReceivers(String receivers) {
		Receivers = receivers;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
