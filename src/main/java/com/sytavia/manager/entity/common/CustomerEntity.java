/*
 * Holds one customer record, either a person with its owning unit or a unit on its own, and turns
 * it into a flat string map through toLowerCase. Name fields are Base64-encoded through Util in
 * that map, while ids are passed through as they are.
 */
package com.sytavia.manager.entity.common;

import com.sytavia.manager.tool.util.Util;

import java.util.HashMap;
import java.util.Map;

public class CustomerEntity {

	private String CoInterunitId;
	private String CoInterunitName;
	private String Id;
	private String Name;
	private String HeadPictureOriginal;

	/**
	 * With IsContact true the map has five keys: type "contact", id, name, coid and coname.
	 * Otherwise it has three: type "interunit", id and name. HeadPictureOriginal is not put into
	 * the map in either case.
	 */
	public Map<String, String> toLowerCase(boolean IsContact) {
		Map<String, String> map = new HashMap<String, String>();
		if (IsContact) {
			map.put("type", "contact");
			map.put("id", this.Id);
			map.put("name", Util.base64Encode(this.Name));
			map.put("coid", this.CoInterunitId);
			map.put("coname", Util.base64Encode(this.CoInterunitName));
		} else {
			map.put("type", "interunit");
			map.put("id", this.Id);
			map.put("name", Util.base64Encode(this.Name));
		}
		return map;
	}

	public String getCoInterunitId() {
		return CoInterunitId;
	}

	public void setCoInterunitId(String coInterunitId) {
		CoInterunitId = coInterunitId;
	}

	public String getCoInterunitName() {
		return CoInterunitName;
	}

	public void setCoInterunitName(String coInterunitName) {
		CoInterunitName = coInterunitName;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getHeadPictureOriginal() {
		return HeadPictureOriginal;
	}

	public void setHeadPictureOriginal(String headPictureOriginal) {
		HeadPictureOriginal = headPictureOriginal;
	}

}
