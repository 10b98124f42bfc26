/*
 * Persists small strings as one file each in the data directory from FilePath, so each kind of
 * value survives restarts. Setters skip values that Util.isEmptyOrNullJSString rejects, leaving
 * any earlier file in place. Getters turn a null read into an empty string, so callers never
 * receive null. CONSTANT calls getIp and saveIp while its class loads.
 */
package com.sytavia.manager.tool.util;

import com.sytavia.manager.tool.load.FileUtil;

import java.io.File;

/**
 * APK的配置文件类的重用<BR>
 * <p>
 * 此文件的读写<br>
 * 封装文件的操作<br>
 * 
 */
public class DataIO {
	public void setAddress(String address) {
		if (!Util.isEmptyOrNullJSString(address)) {
			String path = FilePath.getDataPath();
			String name = "address.db";
			// The write takes directory and name separately while the reads join them with
			// File.separator; both name the same file.
			new FileUtil().write(address, path, name);
		}
	}

	public String getAddress() {
		String path = FilePath.getDataPath();
		String name = "address.db";
		String result = new FileUtil().read(path + File.separator + name);
		if (result == null) {
			result = "";
		}
		return result;
	}
	public void setCountryData(String address) {
		if (!Util.isEmptyOrNullJSString(address)) {
			String path = FilePath.getDataPath();
			String name = "country.db";
			new FileUtil().write(address, path, name);
		}
	}

	public String getCountryData() {
		String path = FilePath.getDataPath();
		String name = "country.db";
		String result = new FileUtil().read(path + File.separator + name);
		if (result == null) {
			result = "";
		}
		return result;
	}
	public void setChineseProviceData(String address) {
		if (!Util.isEmptyOrNullJSString(address)) {
			String path = FilePath.getDataPath();
			String name = "chineseprovice.db";
			new FileUtil().write(address, path, name);
		}
	}

	public String getChineseProviceData() {
		String path = FilePath.getDataPath();
		String name = "chineseprovice.db";
		String result = new FileUtil().read(path + File.separator + name);
		if (result == null) {
			result = "";
		}
		return result;
	}
	public String getIp() {
		String path = FilePath.getDataPath();
		String name = "config.db";
		String result = new FileUtil().read(path + File.separator + name);
		if (result == null) {
			result = "";
		}
		// The IP is trimmed so stray whitespace or a newline in the file cannot end up inside the
		// server URLs.
		return result.trim();
	}

	public void saveIp(String ip) {
		if (!Util.isEmptyOrNullJSString(ip)) {
			String path = FilePath.getDataPath();
			String name = "config.db";
			new FileUtil().write(ip, path, name);
		}
	}

	/*
	 * Save invite record
	 */
	public void setInviteRecord(String serverData) {
		if (!Util.isEmptyOrNullJSString(serverData)) {
			String path = FilePath.getDataPath();
			String name = "invite.db";
			new FileUtil().write(serverData, path, name);
		}
	}

	/*
	 * Get invite record
	 */
	public String getInviteRecord() {
		String path = FilePath.getDataPath();
		String name = "invite.db";
		String result = new FileUtil().read(path + File.separator + name);
		if (result == null) {
			result = "";
		}
		return result;
	}

	/**
	 * The caller's param is used directly as the file name, so each key gets its own file; the
	 * value is trimmed both on save and on read.
	 */
	public void saveTime(String param, String temstr) {
		if (!Util.isEmptyOrNullJSString(temstr)) {
			String path = FilePath.getDataPath();
			new FileUtil().write(temstr.trim(), path, param);
		}
	}

	public String getTime(String param) {
		String path = FilePath.getDataPath();
		String result = new FileUtil().read(path + File.separator + param);
		if (result == null) {
			result = "";
		}
		return result.trim();
	}

	public void emptyTime(String param) {
		String path = FilePath.getDataPath();
		File file = new File(path, param);
		// Deletes only an existing regular file; a missing file or a directory of that name is
		// left alone.
		if (file != null && file.exists() && file.isFile()) {
			file.delete();
		}
	}
}
