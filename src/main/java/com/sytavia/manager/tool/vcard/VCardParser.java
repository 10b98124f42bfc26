/*
 * Turns vCard text into a VCardEntity one line at a time. Each line is split at its first colon,
 * and the first ;-separated segment of the property part picks the field to fill. Unknown
 * properties are ignored. TEL, URL, EMAIL, QQ and Weibo values are added to lists, while ORG and
 * ADR go through helpers that rebuild their lists. Null input returns null.
 */
package com.sytavia.manager.tool.vcard;

import com.sytavia.manager.entity.contact.VCardEntity;

import java.util.ArrayList;

public class VCardParser {
	/**
	 * Entity being filled; it is replaced at the start of each parseResponseString call and
	 * written by the helpers, so calls on one instance must not overlap.
	 */
	private VCardEntity person;

	public VCardEntity parseResponseString(String content) {
		if (content != null) {
			person = new VCardEntity();
			String[] values = content.trim().split("\n");
			// Each non-blank line is parsed on its own, and an exception skips only that line.
			for (String value : values) {
				value = value.trim();
				if (value.length() > 0)
					try {
						parseStringLine(value);
					} catch (Exception e) {
					}
			}
		} else {
			return null;
		}
		return person;
	}

	private void parseStringLine(String line) {
		String[] lineMap = line.split(":");
		int keyInt = 0;
		// Lines with no colon, or with nothing after it, are ignored; for example END: splits into
		// a single element.
		if (lineMap.length >= 2) {
			if (lineMap.length > 2) {
				int index = line.indexOf(":");
				lineMap = new String[] { line.substring(0, index),
						line.substring(index + 1).replaceAll(":", ";") };
			}
			String[] keys = lineMap[0].split(";");
			// Only the first segment selects the field; later segments such as CELL or WORK only
			// refine TEL.
			String flag = keys[keyInt];
			String value = lineMap[1];
			if (flag.length() == 0 || value.length() == 0) {
				return;
			}
			if (flag.equalsIgnoreCase("N")) {
				// Semicolons are removed with no separator, so N:Doe;John;;; gives DoeJohn.
				value = value.replaceAll(";", "").trim();
				person.setName(value);
				value = value.replaceAll(";", "").trim();
			} else if (flag.equalsIgnoreCase("FN")) {
				value = value.replaceAll(";", "").trim();
				person.setFirstName(value);
			} else if (flag.equalsIgnoreCase("NickName")) {
				value = value.replaceAll(";", "").trim();
				person.setNickName(value);
			} else if (flag.equalsIgnoreCase("TEL")) {
				value = value.trim();
				// TEL lines whose second segment is not CELL, HOME or WORK, or that have no type,
				// are dropped. FAX anywhere in the property part, as in TEL;WORK;FAX, files the
				// number as a fax.
				if (keys.length > 1 && keys[1].equalsIgnoreCase("CELL")) {
					if (person.getCellTel() == null)
						person.setCellTel(new ArrayList<String>());
					person.getCellTel().add(value);
				} else if (keys.length > 1 && keys[1].equalsIgnoreCase("HOME")) {
					if (lineMap[0].indexOf("FAX") != -1) {
						if (person.getHomeFax() == null)
							person.setHomeFax(new ArrayList<String>());
						person.getHomeFax().add(value);
					} else {
						if (person.getHomeTel() == null)
							person.setHomeTel(new ArrayList<String>());
						person.getHomeTel().add(value);
					}
				} else if (keys.length > 1 && keys[1].equalsIgnoreCase("WORK")) {
					if (lineMap[0].indexOf("FAX") != -1) {
						if (person.getWorkFax() == null)
							person.setWorkFax(new ArrayList<String>());
						person.getWorkFax().add(value);
					} else {
						if (person.getWorkTel() == null)
							person.setWorkTel(new ArrayList<String>());
						person.getWorkTel().add(value);
					}
				}
			} else if (flag.equalsIgnoreCase("Title")) {
				value = value.trim();
				person.setTitle(value);
			} else if (flag.equalsIgnoreCase("ORG")) {
				setOrgValue(value);
			} else if (flag.equalsIgnoreCase("ADR")) {
				setAddress(value);
			} else if (flag.equalsIgnoreCase("URL")) {
				value = line.substring(line.indexOf(":") + 1).replaceAll(";", "").trim();
				if (person.getWeb() == null)
					person.setWeb(new ArrayList<String>());
				person.getWeb().add(value);
			} else if (flag.equalsIgnoreCase("NOTE")) {
				value = value.trim();
				person.setNote(value);
			} else if (flag.equalsIgnoreCase("EMAIL")) {
				value = value.trim();
				if (person.getEmail() == null)
					person.setEmail(new ArrayList<String>());
				person.getEmail().add(value);
			} else if (flag.equalsIgnoreCase("X-QQ")) {
				value = value.trim();
				if (person.getQQ() == null)
					person.setQQ(new ArrayList<String>());
				person.getQQ().add(value);
			} else if (flag.equalsIgnoreCase("X-IS-IM")) {
				// Only IM entries whose property part mentions QQ, and SNS entries that mention
				// WEIBO, are kept.
				if (lineMap[0].indexOf("QQ") != -1) {
					value = value.trim();
					if (person.getQQ() == null)
						person.setQQ(new ArrayList<String>());
					person.getQQ().add(value);
				}
			} else if (flag.equalsIgnoreCase("X-IS-SNS")) {
				if (lineMap[0].indexOf("WEIBO") != -1) {
					value = value.trim();
					if (person.getWeibo() == null)
						person.setWeibo(new ArrayList<String>());
					person.getWeibo().add(value);
				}
			}
		}
	}

	private void setOrgValue(String value) {
		if (value.replaceAll(";", "").trim().length() == 0) {
			return;
		}
		value = value.trim();
		// Each non-blank ORG line replaces the organization list with its own non-blank
		// ;-separated parts.
		person.setOrganization(new ArrayList<String>());
		String[] array = value.split(";");

		for (String item : array) {
			item = item.trim();
			if (item.length() == 0) {
				continue;
			}
			person.getOrganization().add(item);
		}
	}

	private void setAddress(String value) {
		if (value.replaceAll(";", "").trim().length() == 0) {
			return;
		}
		value = value.trim();
		String[] array = value.split(";");
		StringBuilder sb = new StringBuilder();
		// Parts are joined back to front with no separator, skipping blanks and the literal below:
		// ;;Street 1;City;Prov gives ProvCityStreet 1.
		for (int i = array.length; i > 0; i--) {
			String item = array[i - 1].trim();
			if (item.length() == 0)
				continue;

			if ("中国".equals(item))
				continue;

			sb.append(item);
		}

		if (sb.length() == 0)
			return;

		// The address list is replaced by this single joined entry.
		person.setAddress(new ArrayList<String>());
		person.getAddress().add(sb.toString());
	}
}
