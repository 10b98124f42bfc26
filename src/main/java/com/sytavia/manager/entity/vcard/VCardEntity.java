/*
 * Carries the values of one vCard as plain fields, with multi-valued items such as phones, faxes,
 * emails, web pages, organisations and addresses held as string lists, and prints itself as JSON
 * via Gson. ContactEntity reads it field by field, using only the first organisation and address
 * and ignoring FirstName, NickName, the fax lists and Web.
 */
package com.sytavia.manager.entity.vcard;

import com.google.gson.Gson;

import java.util.List;

public class VCardEntity {
	private String Name;
	private String FirstName;
	private String NickName;
	/**
	 * Phone lists are split by kind; ContactEntity maps HomeTel, CellTel and WorkTel to three
	 * separate lists and formats each number.
	 */
	private List<String> HomeTel;
	private List<String> CellTel;
	private List<String> WorkTel;
	private List<String> HomeFax;
	private List<String> WorkFax;
	private List<String> Web;
	private List<String> Email;
	/**
	 * ContactEntity reads only index 0 of Organization and of Address.
	 */
	private List<String> Organization;
	/**
	 * Compared case-insensitively with the first organisation; when they match, that organisation
	 * is not used as the company name.
	 */
	private String Title;
	private List<String> Address;
	private List<String> QQ;
	private List<String> Weibo;
	private String Note;

	/**
	 * Getters hand out the stored list itself, so a caller that changes it changes this object.
	 */
	public List<String> getAddress() {
		return Address;
	}

	public List<String> getCellTel() {
		return CellTel;
	}

	public List<String> getEmail() {
		return Email;
	}

	public String getFirstName() {
		return FirstName;
	}

	public List<String> getHomeFax() {
		return HomeFax;
	}

	public List<String> getHomeTel() {
		return HomeTel;
	}

	public String getName() {
		return Name;
	}

	public String getNickName() {
		return NickName;
	}

	public String getNote() {
		return Note;
	}

	public List<String> getOrganization() {
		return Organization;
	}

	public List<String> getQQ() {
		return QQ;
	}

	public String getTitle() {
		return Title;
	}

	public List<String> getWeb() {
		return Web;
	}

	public List<String> getWeibo() {
		return Weibo;
	}

	public List<String> getWorkFax() {
		return WorkFax;
	}

	public List<String> getWorkTel() {
		return WorkTel;
	}

	public void setAddress(List<String> address) {
		Address = address;
	}

	public void setCellTel(List<String> cellTel) {
		CellTel = cellTel;
	}

	public void setEmail(List<String> email) {
		Email = email;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public void setHomeFax(List<String> homeFax) {
		HomeFax = homeFax;
	}

	public void setHomeTel(List<String> homeTel) {
		HomeTel = homeTel;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setNote(String note) {
		Note = note;
	}

	public void setOrganization(List<String> organization) {
		Organization = organization;
	}

	public void setQQ(List<String> qq) {
		QQ = qq;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setWeb(List<String> web) {
		Web = web;
	}

	public void setWeibo(List<String> weibo) {
		Weibo = weibo;
	}

	public void setWorkFax(List<String> workFax) {
		WorkFax = workFax;
	}

	public void setWorkTel(List<String> workTel) {
		WorkTel = workTel;
	}

	@Override
	public String toString() {
		// Built per call; null fields are omitted from the JSON.
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
