/*
 * Collects request parameters as an ordered list of name-value pairs and renders them as a
 * query-style string. The no-argument constructor, and the boolean one when given true, first add
 * the login session's corp id, user id and dev flag under double-underscore names, each only when
 * it is non-empty. The typed add overloads turn their value into text and append it, set replaces
 * an existing name in place, and getParams or toString join everything with ampersands.
 */
package com.sytavia.manager.tool.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PostParams {
	private List<BasicNameValuePair> list;

	public PostParams() {
		list = new ArrayList<BasicNameValuePair>();
		addToken();
	}

	public PostParams(boolean isAddToken) {
		list = new ArrayList<BasicNameValuePair>();
		if (isAddToken)
			addToken();
	}

	private void addToken() {
		LoginSession session = LoginSession.getInstance();
		if (!Util.isEmptyOrNullString(session.getCorpId()))
			add("__corpid", session.getCorpId());
		if (!Util.isEmptyOrNullString(session.getUserId()))
			add("__userid", session.getUserId());
		if (!Util.isEmptyOrNullString(session.getDevFlag()))
			add("__devflag", session.getDevFlag());
	}

	public List<BasicNameValuePair> getList() {
		return list;
	}

	public void setList(List<BasicNameValuePair> list) {
		this.list = list;
	}

	/**
	 * Appends each pair as "&name=value" and then deletes the first character, so there is no
	 * leading ampersand. Names and values go in as they are, without URL encoding. Pairs a=1 and
	 * b=x give "a=1&b=x", and an empty or null list gives "".
	 */
	public String getParams() {
		if (list == null || list.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (BasicNameValuePair nvp : list) {
			sb.append("&" + nvp.getName() + "=" + nvp.getValue());
		}
		sb.deleteCharAt(0);
		return sb.toString();
	}

	@Override
	public String toString() {
		return getParams();
	}

	public void add(String name, String value) {
		// A null value is stored as an empty string, so getParams prints "name=" rather than
		// "name=null".
		list.add(new BasicNameValuePair(name, value == null ? "" : value));
	}
	/**
	 * 如果 value 不为空，则添加。
	 * @param name
	 * @param value
	 */
	public void addNotNull(String name, String value) {
		if (!Util.isEmptyOrNullString(value)) {
			list.add(new BasicNameValuePair(name, value));
		}
	}
	public void add(String name, boolean b) {
		list.add(new BasicNameValuePair(name, b + ""));
	}

	public void add(String name, int i) {
		add(name, i + "");
	}

	public void add(String name, double d) {
		add(name, d + "");
	}

	public void add(String name, long l) {
		add(name, l + "");
	}

	/**
	 * 设置参数。如果此参数a只已经存在与list中，则替换；否则，新加一个
	 * @param name
	 * @param str
	 */
	public void set(String name, String str) {
		// Only the first pair with this name is replaced, and it keeps its position in the list.
		// Any later duplicates stay as they are.
		int len = list.size();
		for (int i = 0; i < len; i++) {
			BasicNameValuePair bnv = list.get(i);
			if (bnv.getName().equals(name)) {
				bnv = new BasicNameValuePair(name, str);
				list.set(i, bnv);
				return;
			}
		}
		add(name, str);
	}

	/**
	 * 设置参数，name已经存在与list中，则覆盖。否则，新加参数
	 * @param name
	 * @param i
	 */
	public void set(String name, int i) {
		set(name, i + "");
	}
	/**
	 * Shifts a one-based value to zero-based before sending it. For example, 3 is sent as "2",
	 * while 0 or a negative value is sent as an empty string.
	 */
	public void addIndex(String name, int value) {
		if (value > 0) {
			list.add(new BasicNameValuePair(name, (value - 1) + ""));
		} else {
			add(name, "");
		}
	}
	public void addPageParams(int pageIndex, int pageSize) {
		add("pageIndex", pageIndex);
		add("pageSize", pageSize);
	}
}
