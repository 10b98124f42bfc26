/*
 * Reads and writes files under external storage: text as UTF-8, copies through one stream-copy
 * routine, and web images fetched once into a cache folder named by the URL's MD5. Every public
 * method catches its own exceptions and reports failure as null or false instead of throwing. The
 * cache and image folders are resolved through appPath on each call, so they follow whether
 * external storage is mounted at that moment.
 */
package com.sytavia.manager.tool.load;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Plain file helpers: text files, stream and file copies, downloaded images and the cache folder.
 * Only framework classes are used, so the folders below mirror FilePath (<sdcard>/zztx/...).
 */
public class FileUtil {
	private static final String CACHE_PATH = "/zztx/cache";
	private static final String IMAGE_PATH = "/zztx/image";

	/**
	 * Reads a whole file as UTF-8 text; null when it is missing or unreadable.
	 */
	public String read(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			// The whole file is buffered before decoding, so multi-byte UTF-8 characters are never
			// split across reads.
			return new String(readAll(is), "UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			close(is);
		}
	}

	/**
	 * Writes text as UTF-8 to dir/name, replacing the file; the folder is created when missing.
	 */
	public void write(String text, String dir, String name) {
		OutputStream os = null;
		try {
			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			os = new FileOutputStream(new File(folder, name));
			// A null text writes an empty file rather than failing.
			os.write((text == null ? "" : text).getBytes("UTF-8"));
		} catch (Exception e) {
		} finally {
			close(os);
		}
	}

	/**
	 * Saves a stream (for example a picked picture) to dir/name and closes it.
	 * @return the saved file path, or null on failure
	 */
	public String saveBitmap(InputStream is, String dir, String name) {
		if (is == null) {
			return null;
		}
		OutputStream os = null;
		try {
			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File file = new File(folder, name);
			os = new FileOutputStream(file);
			copy(is, os);
			return file.getPath();
		} catch (Exception e) {
			return null;
		} finally {
			// Both streams are closed here, including the caller's input, so the caller must not
			// reuse it afterwards.
			close(is);
			close(os);
		}
	}

	/**
	 * Copies the file srcPath to dir/name.
	 */
	public boolean Copy(String srcPath, String dir, String name) {
		try {
			File src = new File(srcPath);
			if (!src.isFile()) {
				return false;
			}
			// Goes through saveBitmap, which also closes the FileInputStream opened here.
			return saveBitmap(new FileInputStream(src), dir, name) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Downloads an image once into the cache folder (file name from the URL's MD5) and returns
	 * the local path; a cached copy is reused. A local path that exists is returned as it is.
	 * Runs the download on the calling thread, so call it off the UI thread.
	 * @return the local path, or null when the URL is empty or the download fails
	 */
	public String loadImageForUrl(String url) {
		if (url == null || url.trim().length() == 0) {
			return null;
		}
		// Anything not starting with "http" (which also covers "https") is taken as a local path
		// and returned only if that file exists.
		if (!url.startsWith("http")) {
			return new File(url).isFile() ? url : null;
		}
		File file = new File(getCachePath(), md5(url));
		// A zero-length cache file does not count as cached and is fetched again.
		if (file.isFile() && file.length() > 0) {
			return file.getPath();
		}
		// The temporary name carries the thread id, so two threads fetching the same URL write
		// separate files; only a complete download is renamed onto the cache name, so a reader of
		// the cache name never sees a partial image.
		File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		HttpURLConnection conn = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			os = new FileOutputStream(tmp);
			copy(conn.getInputStream(), os);
			// Closed before the rename so that all bytes are written; os is set to null so the
			// finally block does not close it a second time.
			close(os);
			os = null;
			// An empty body or a failed rename counts as failure, and the temporary file is
			// removed so it does not linger in the cache folder.
			if (tmp.length() == 0 || !tmp.renameTo(file)) {
				tmp.delete();
				return null;
			}
			return file.getPath();
		} catch (Exception e) {
			tmp.delete();
			return null;
		} finally {
			close(os);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Deletes the files of the cache and image folders (downloaded and compressed pictures).
	 */
	public void delCacheFile() {
		delFiles(new File(getCachePath()));
		// Only the folder contents are removed; the cache and image folders themselves remain.
		delFiles(new File(appPath(IMAGE_PATH)));
	}

	/**
	 * Reads a JSON object from an asset file into a map that keeps the file's key order.
	 * @return the map, or null when the asset is missing or not a JSON object
	 */
	public Map<String, Object> readAssitsJson(Context context, String name) {
		InputStream is = null;
		try {
			is = context.getAssets().open(name);
			String text = new String(readAll(is), "UTF-8");
			// Gson reads JSON numbers in an Object-valued map as Double, so a 1 in the asset
			// arrives as 1.0.
			return new Gson().fromJson(text, new TypeToken<Map<String, Object>>() {
			}.getType());
		} catch (Exception e) {
			return null;
		} finally {
			close(is);
		}
	}

	private static String getCachePath() {
		// Created on demand, so a file inside it can be opened without checking the folder first.
		File file = new File(appPath(CACHE_PATH));
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getPath();
	}

	private static String appPath(String sub) {
		String root = "/";
		// Without mounted external storage the root falls back to "/".
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory().toString();
		}
		return root + sub;
	}

	private static void delFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Children go first, since a directory can be deleted only once it is empty.
				delFiles(f);
			}
			f.delete();
		}
	}

	private static String md5(String s) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// Each of the 16 digest bytes becomes two lower-case hex digits, giving a
				// 32-character file name.
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the string's hash code is used, so a cache name is
			// always produced.
			return String.valueOf(s.hashCode());
		}
	}

	private static byte[] readAll(InputStream is) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		copy(is, bos);
		return bos.toByteArray();
	}

	private static void copy(InputStream is, OutputStream os) throws java.io.IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) != -1) {
			os.write(buf, 0, n);
		}
		os.flush();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
