/*
 * Builds a flat contact record from either a parsed VCardEntity or an MkxCard, copying name, post,
 * emails, phone lists, company name and address, and serialises itself to JSON through Gson in
 * toString. A phone list is created only when its source has at least one entry, so a missing
 * source leaves the field null rather than an empty list.
 */
package com.sytavia.manager.entity.vcard;

import cn.meldetro.uploadSdk.MkxCard;

import com.google.gson.Gson;
import com.sytavia.manager.tool.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactEntity {
	private String Name;
	private String Post;
	private List<String> Email;
	private List<String> Mobile;
	private List<String> Telphone;
	private String InterunitName;
	private String Address;
	private List<String> InterunitPhone;
	private List<String> QQ;
	private List<String> Weibo;
	private String Remark;
	
	/**
	 * Leaves every field null; the setters fill it in.
	 */
	public ContactEntity(){}
	/**
	 * 从vCard数据对象转换成联系人对象
	 * @param vcard
	 */
	public ContactEntity(VCardEntity vcard) {
		// Email, QQ and Weibo lists are taken by reference from the vCard, so later changes to
		// those lists show through here.
		Name = vcard.getName();
		Post = vcard.getTitle();
		Email = vcard.getEmail();
		// Cell, home and work numbers map to Mobile, Telphone and InterunitPhone; each element
		// goes through CommonUtil.formatPhone, and the list stays null when the source is null or
		// empty.
		if(vcard.getCellTel()!=null&&vcard.getCellTel().size()!=0){
			Mobile = new ArrayList<String>();
			for(String temp : vcard.getCellTel()){
				Mobile.add(CommonUtil.formatPhone(temp));
			}
		}
		if(vcard.getHomeTel()!=null&&vcard.getHomeTel().size()!=0){
			Telphone = new ArrayList<String>();
			for(String temp : vcard.getHomeTel()){
				Telphone.add(CommonUtil.formatPhone(temp));
			}
		}
		
		if(vcard.getWorkTel()!=null&&vcard.getWorkTel().size()!=0){
			InterunitPhone = new ArrayList<String>();
			for(String temp : vcard.getWorkTel()){
				InterunitPhone.add(CommonUtil.formatPhone(temp));
			}
		}
		QQ = vcard.getQQ();
		Weibo = vcard.getWeibo();
		Remark = vcard.getNote();
		// Only the first organisation is used, and it is dropped when it equals the title ignoring
		// case, so org "Sales" with title "sales" leaves InterunitName null; a null title never
		// matches, so the organisation is kept.
		if(vcard.getOrganization()!=null && vcard.getOrganization().size()>0 && !vcard.getOrganization().get(0).equalsIgnoreCase(vcard.getTitle())){
			InterunitName = vcard.getOrganization().get(0);
		}
		// Only the first address entry is kept.
		if(vcard.getAddress()!=null && vcard.getAddress().size()>0){
			Address = vcard.getAddress().get(0);
		}
	}
	
	/**
	 * 从名片对象转换成联系人对象
	 * @param card
	 */
	public ContactEntity(MkxCard card){
		Name = card.name;
		Post = card.duty;
		// A single email becomes a one-element list; an empty value leaves Email null.
		if(!CommonUtil.isEmpty(card.email)){
			Email = new ArrayList<String>();
			Email.add(card.email);
		}
		// The list is created when either mobile is present and gets one or two formatted entries,
		// so mobile1 empty and mobile2 set yields a one-element list.
		if(!CommonUtil.isEmpty(card.mobile1)||!CommonUtil.isEmpty(card.mobile2)){
			Mobile = new ArrayList<String>();
			if(!CommonUtil.isEmpty(card.mobile1)){
				Mobile.add(CommonUtil.formatPhone(card.mobile1));
			}
			if(!CommonUtil.isEmpty(card.mobile2)){
				Mobile.add(CommonUtil.formatPhone(card.mobile2));
			}
		}
		if(!CommonUtil.isEmpty(card.tel1)||!CommonUtil.isEmpty(card.tel2)){
			Telphone = new ArrayList<String>();
			if(!CommonUtil.isEmpty(card.tel1)){
				// Landline numbers are added as given, without formatPhone.
				Telphone.add(card.tel1);
			}
			if(!CommonUtil.isEmpty(card.tel2)){
				Telphone.add(card.tel2);
			}
		}
		// Company name and address are copied with no emptiness check; QQ, Weibo, Remark and
		// InterunitPhone stay null on this path.
		InterunitName = card.cname;
		Address = card.address;
	}
	
	public String getAddress() {
		return Address;
	}

	public List<String> getEmail() {
		return Email;
	}

	public String getInterunitName() {
		return InterunitName;
	}

	public List<String> getInterunitPhone() {
		return InterunitPhone;
	}

	public List<String> getMobile() {
		return Mobile;
	}

	public String getName() {
		return Name;
	}

	public String getPost() {
		return Post;
	}

	public List<String> getQQ() {
		return QQ;
	}

	public String getRemark() {
		return Remark;
	}

	public List<String> getTelphone() {
		return Telphone;
	}

	public List<String> getWeibo() {
		return Weibo;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setEmail(List<String> email) {
		Email = email;
	}

	public void setInterunitName(String interunitName) {
		InterunitName = interunitName;
	}

	public void setInterunitPhone(List<String> interunitPhone) {
		InterunitPhone = interunitPhone;
	}

	public void setMobile(List<String> mobile) {
		Mobile = mobile;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setPost(String post) {
		Post = post;
	}

	public void setQQ(List<String> qq) {
		QQ = qq;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public void setTelphone(List<String> telphone) {
		Telphone = telphone;
	}

	public void setWeibo(List<String> weibo) {
		Weibo = weibo;
	}

	@Override
	public String toString() {
		// A new Gson is built on each call; Gson leaves null fields out by default, so unset lists
		// do not appear in the output.
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
