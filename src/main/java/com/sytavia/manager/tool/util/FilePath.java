/*
 * Builds absolute paths under the external storage root for the app's folders (app root, download,
 * vcard, record, face, data, error log, cache, web cache, image) and creates each folder when it
 * is missing. getSdCardPath resolves the root once and caches it. Every folder getter except
 * getDownloadTotalPath adds its suffix to that root, calls mkdirs if the folder does not exist and
 * returns the path string. getDownloadPath also adds a subfolder for the current account, taken
 * from LoginSession.
 */
package com.sytavia.manager.tool.util;

import android.os.Environment;

import java.io.File;

public class FilePath {
	private static final String APP_PATH = "/zztx";
	private static final String LOAD_PATH = "/zztx/download";
	private static final String VCARD_PATH = "/zztx/vcard";
	private static final String RECORD_PATH = "/zztx/record";
	private static final String FACE_PATH = "/zztx/face";
	public static final String DATA_PATH = "/zztx/data";
	private static final String ERROR_PATH = "/zztx/error_log";
	private static final String CACHE_PATH = "/zztx/cache";
	private static final String WEB_CACHE_PATH = "/zztx/webcache";
	private static final String IMAGE_PATH = "/zztx/image";

	/**
	 * Cached storage root. A null or empty value means it is not resolved yet, so
	 * setSdcard_path(null) makes the next getSdCardPath call look it up again.
	 */
	private static String sdcard_path = null;

	public static String getSdCardPath() {
		if (Util.isEmptyOrNullString(sdcard_path)) {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
			if (sdCardExist) {
				sdcard_path = Environment.getExternalStorageDirectory()
						.toString(); // 获取跟目录
			} else {
				// When storage is not mounted the root is "/", so each folder path is "/" followed
				// by its suffix, for example "/" + "/zztx/cache".
				sdcard_path = "/";
			}
		}
		return sdcard_path;
	}

	public static String getDownloadPath() {
		// The subfolder is named corpId_userId and is read at call time. For example, corp 12 and
		// user 7 give <root>/zztx/download/12_7, so the result changes with the logged-in account.
		File file = new File(getSdCardPath()
				+ LOAD_PATH
				+ File.separator
				+ LoginSession.getInstance().getCorpId()
				+ "_"
				+ LoginSession.getInstance().getUserId());
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString();
	}

	/**
	 * Returns the shared download parent as a plain concatenated string. Unlike the other getters,
	 * it does not create the folder.
	 */
	public static String getDownloadTotalPath() {
		return getSdCardPath() + LOAD_PATH;
	}

	public static String getSdcard_path() {
		return sdcard_path;
	}

	public static void setSdcard_path(String sdcard_path) {
		FilePath.sdcard_path = sdcard_path;
	}

	public static String getAppPath() {
		File file = new File(getSdCardPath() + APP_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString();
	}

	public static String getVcardPath() {
		File file = new File(getSdCardPath() + VCARD_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString();
	}
	
	public static String getRecordPath() {
		File file = new File(getSdCardPath() + RECORD_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString();
	}
	
	public static String getFacePath() {
		File file = new File(getSdCardPath() + FACE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString();
	}
	
	public static String getDataPath() {
		File file = new File(getSdCardPath() + DATA_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString();
	}
	
	public static String getErrorPath() {
		File file = new File(getSdCardPath() + ERROR_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString();
	}
	
	public static String getCachePath() {
		File file = new File(getSdCardPath() + CACHE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString();
	}
	
	public static String getWebCachePath() {
		File file = new File(getSdCardPath() + WEB_CACHE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString();
	}

	public static String getImagePath() {
		File file = new File(getSdCardPath() + IMAGE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString();
	}
}
