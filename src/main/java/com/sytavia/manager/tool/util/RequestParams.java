/*
 * Wraps PostParams with put overloads that hand every value to set in the form it takes.
 */
package com.sytavia.manager.tool.util;

/**
 * Form parameters of the WebViewActivity screens; a PostParams, so WebServer sends it as it is.
 * put replaces a value of the same name.
 */
public class RequestParams extends PostParams {

	public RequestParams() {
		super();
	}

	/**
	 * Without the session tokens, for the annex handlers that take corpId as a parameter.
	 */
	public RequestParams(byte flag) {
		super(false);
	}

	/**
	 * Null becomes "" and any other object its String.valueOf text, so put("n", 5) sets "5" and
	 * put("n", null) sets "".
	 */
	public void put(String name, Object value) {
		set(name, value == null ? "" : String.valueOf(value));
	}

	/**
	 * The int goes to set as it is, without being turned into text here.
	 */
	public void putInt(String name, int value) {
		set(name, value);
	}
}
