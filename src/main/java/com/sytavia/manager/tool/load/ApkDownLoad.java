/*
 * Downloads one APK on a background thread and reports to an Android Handler by message code: 1
 * for progress markers, 2 with the byte length, 3 when the length is unknown, 0 with the saved
 * path and -1 on failure. One static instance is shared, so callers get it through creatInstance
 * and then call start with a URL and a directory. The byte count in downLoadFileSize is read from
 * other threads to poll progress. stopLoad makes the copy loop stop without sending a final
 * message.
 */
package com.sytavia.manager.tool.load;

import android.os.Handler;

import com.sytavia.manager.tool.util.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApkDownLoad extends Thread {
	private Handler handler;
	private String url;
	public static ApkDownLoad instance;
	public boolean isRunning;
	private String filePath;
	public int downLoadFileSize=0;
	/**
	 * A still-running instance is reused and only gets the new handler, so a second caller joins
	 * the download in progress. Otherwise a fresh thread object is made, because a Thread can be
	 * started only once.
	 */
	public static ApkDownLoad creatInstance(Handler handler) {
		if (instance == null || !instance.isRunning) {
			instance = new ApkDownLoad();
		}
		instance.handler = handler;
		return instance;
	}

	private ApkDownLoad() {
	}

	public void stopLoad() {
		isRunning = false;
		instance = null;
	}

	@Override
	public void run() {
		handler.sendMessage(handler.obtainMessage(1, 0, 0));
		isRunning = true;
		String file = loadfileForUrl();
		// After stopLoad, isRunning is false, so no result message is sent and the static instance
		// is left as stopLoad set it.
		if (isRunning) {
			if (file == null) {
				handler.sendEmptyMessage(-1);
			} else {
				handler.sendMessage(handler.obtainMessage(0, file));
			}
			isRunning = false;
			instance = null;
		}
		super.run();
	}

	public void start(String url,String filePath) {
		MyLog.i("ApkDownLoad "+url);
		if (isRunning || url == null) {
			return;
		}
		this.url = url;
		this.filePath=filePath;
		super.start();
	}

	public String loadfileForUrl() {
		FileOutputStream out = null;
		InputStream in = null;
		try {
			File parFile = new File(filePath);
			if (!parFile.exists()) {
				parFile.mkdirs();
			}
			URL url = new URL(this.url);
			URLConnection con = url.openConnection();
			con.addRequestProperty("referer",this.url);
			con.setRequestProperty("Accept-Encoding", "identity");
			con.connect();
			in = con.getInputStream();
			String fileName = "zztx.apk";
			// after a redirect, take the apk name from the final URL
			String disposition = con.getURL().toString();
			// The name is taken from the URL only when the connection ended on a different one.
			// For example, ".../files/app-release.apk?x=1" yields "app-release.apk"; otherwise the
			// default name stays.
			if (disposition != null && !this.url.equals(disposition)) {
				Pattern p = Pattern.compile("[^/]+\\.apk");
				Matcher m = p.matcher(disposition);
				if (m.find()) {
					fileName = m.group();
				}
			}
			File file = new File(filePath, fileName);
			// Bytes go to a ".temp" file first and are renamed only after the whole stream is
			// read, so the final name never holds a partial download.
			File tmpFile = new File(filePath, fileName + ".temp");
			if (file.exists()) {
				file.delete();
			}
			if(tmpFile.exists()){
				tmpFile.delete();
			}
			out = new FileOutputStream(tmpFile);
			int fileSize = con.getContentLength();
			// getContentLength gives -1 when the length is unknown; clamping it to 0 sends message
			// 3 instead of message 2.
			if (fileSize <= 0) {
				fileSize = 0;
			}
			if (fileSize != 0) {
				handler.obtainMessage(2,fileSize,fileSize).sendToTarget();
			} else {
				handler.sendEmptyMessage(3);
			}
			byte[] b = new byte[1024];
			int count = in.read(b);
			while (count != -1) {
				if(!isRunning){
					return null;
				}
				out.write(b, 0, count);
				downLoadFileSize+=count;
				count = in.read(b);
			}
			tmpFile.renameTo(file);
			handler.sendMessage(handler.obtainMessage(1, 100, 100));
			return file.toString();
		} catch (Exception e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
