/*
 * Builds a contact record, either empty for the setters or from a parsed VCardEntity, and
 * serializes it to JSON through Gson in toString. The vCard constructor copies single values
 * directly and passes every cell, home and work phone through Util.dealPhoneNum. It keeps only the
 * first organization and the first address.
 */
package com.sytavia.manager.entity.contact;

import com.google.gson.Gson;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ContactEntity {

	private String Name;
	private String Post;
	private List<String> Email;
	private List<String> Mobile;
	private List<String> Telphone;
	private List<String> InterunitPhone;// 工作电话
	private List<String> QQ;
	private List<String> Weibo;
	private String Remark;
	private String InterunitName;// 单位
	private String Address;// 单位地址

	public ContactEntity() {
		super();
	}

	/**
	 * Email, QQ and Weibo take whatever lists the vcard getters return, but the three phone lists
	 * are built anew from the normalized numbers. A phone list stays null when the vcard's list is
	 * null or empty.
	 */
	public ContactEntity(VCardEntity vcard) {
		super();
		this.Name = vcard.getName();
		this.Post = vcard.getTitle();
		this.Email = vcard.getEmail();
		if (vcard.getCellTel() != null
				&& vcard.getCellTel().size() != 0) {
			this.Mobile = new ArrayList<String>();
			for (String s : vcard.getCellTel()) {
				this.Mobile.add(Util.dealPhoneNum(s));
			}
		}
		if (vcard.getHomeTel() != null && vcard.getHomeTel().size() != 0) {
			this.Telphone = new ArrayList<String>();
			for (String s : vcard.getHomeTel()) {
				this.Telphone.add(Util.dealPhoneNum(s));
			}
		}
		if (vcard.getWorkTel() != null && vcard.getWorkTel().size() != 0) {
			this.InterunitPhone = new ArrayList<String>();
			for (String s : vcard.getWorkTel()) {
				this.InterunitPhone.add(Util.dealPhoneNum(s));
			}
		}
		this.QQ = vcard.getQQ();
		this.Weibo = vcard.getWeibo();
		this.Remark = vcard.getNote();
		// The first organization is dropped when it equals the title, ignoring case. A card whose
		// organization merely repeats its title therefore leaves InterunitName null.
		if (vcard.getOrganization() != null
				&& vcard.getOrganization().size() > 0) {
			if (!vcard.getOrganization().get(0)
					.equalsIgnoreCase(vcard.getTitle())) {
				this.InterunitName = vcard.getOrganization().get(0);
			}
		}
		// Only the first address is kept, and any further addresses are ignored; a null or empty
		// list leaves Address null.
		if (vcard.getAddress() != null && vcard.getAddress().size() > 0) {
			this.Address = vcard.getAddress().get(0);
		}
	}

	/**
	 * Gson writes the fields under their declared capitalized names and skips null fields by
	 * default. For example, a contact with only Name set gives {"Name":"..."}.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		String json = gson.toJson(this);
		return json;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPost() {
		return Post;
	}

	public void setPost(String post) {
		Post = post;
	}

	public List<String> getEmail() {
		return Email;
	}

	public void setEmail(List<String> email) {
		Email = email;
	}

	public List<String> getMobile() {
		return Mobile;
	}

	public void setMobile(List<String> mobile) {
		Mobile = mobile;
	}

	public List<String> getTelphone() {
		return Telphone;
	}

	public void setTelphone(List<String> telphone) {
		Telphone = telphone;
	}

	public List<String> getQQ() {
		return QQ;
	}

	public void setQQ(List<String> qQ) {
		QQ = qQ;
	}

	public List<String> getWeibo() {
		return Weibo;
	}

	public void setWeibo(List<String> weibo) {
		Weibo = weibo;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getInterunitName() {
		return InterunitName;
	}

	public void setInterunitName(String interunitName) {
		InterunitName = interunitName;
	}

	public List<String> getInterunitPhone() {
		return InterunitPhone;
	}

	public void setInterunitPhone(List<String> interunitPhone) {
		InterunitPhone = interunitPhone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

}
