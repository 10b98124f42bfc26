/*
 * Downloads a file by annex id or URL into the download folder and reports progress in a
 * status-bar notification. loadfileForUrl picks the file name and skips a URL started in the last
 * ten minutes whose earlier attempt has not ended. It then either reports an existing complete
 * file, or starts a worker thread that writes to a ".temp" file and renames it when done. The
 * worker only writes currentProgress; updateProgress polls it every 200 ms and pushes changes to
 * the notification. startNotification must run before the other notification methods, which reuse
 * its manager and notification.
 */
package com.sytavia.manager.tool.load;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class DownLoadNotification {
	private String fileName;
	private String filePath;
	private Activity activity;
	private NotificationManager manager;
	/**
	 * A string resource id used as the notification id, so each instance posts to and cancels the
	 * same slot.
	 */
	private int notifyId;
	private Notification notification;
	private int lastProgress = 0;// 上次进度
	private int currentProgress = 0;// 当前进度
	/**
	 * Shared by all instances: maps a download URL to its start time in milliseconds, used to
	 * block repeats.
	 */
	private static Map<String, Long> downloads;
	public DownLoadNotification(Activity activity) {
		this.activity = activity;
		this.notifyId = R.string.download_id;
	}

	public void startNotification() {
		try {
			manager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			notification.icon = OEMComfig.getAppIcon();// 通知图标
			notification.tickerText = activity.getString(R.string.download_id);// 通知内容
			notification.contentView = new RemoteViews(activity.getPackageName(), R.layout.notifi_view);
			notification.contentView.setTextViewText(R.id.notifi_view_text, fileName+" "+"0%");
			notification.contentView.setImageViewResource(R.id.notifi_view_image, OEMComfig.getAppIcon());
			manager.cancel(notifyId);
			manager.notify(notifyId, notification);// 发出通知
		} catch (Exception e) {
		}
	}

	public void update(int progress) {
		try {
			notification.contentView.setTextViewText(R.id.notifi_view_text, fileName + " " + progress + "%");
			notification.contentView.setProgressBar(R.id.notifi_view_progress, 100, progress, false);
			manager.notify(notifyId, notification);// 发出通知
		} catch (Exception e) {
		}
	}

	public void deleteNotification() {
		manager.cancel(notifyId);
	}

	public void completeNotification() {
		try {
			Intent intent =new Intent(activity, MyDownLoadActivity.class);
			intent.putExtra("file", filePath);
			intent.putExtra("download", "download");
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// Request code 0 with FLAG_UPDATE_CURRENT rewrites the extras of one pending intent,
			// so a tap opens the latest file path.
			PendingIntent pIntent = PendingIntent.getActivity(activity, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.flags = Notification.FLAG_AUTO_CANCEL; //设置消失状态 为点击即可消失
			notification.contentIntent = pIntent;
			notification.contentView.setTextViewText(R.id.notifi_view_text, "\u201c"+fileName+"\u201d "+activity.getString(R.string.download_over));
			notification.contentView.setProgressBar(R.id.notifi_view_progress, 100, 100, false);
			manager.notify(notifyId, notification);
			Util.toast(activity, R.string.download_over2);
		} catch (Exception e) {
		}
	}

	public void errorNotification() {
		notification.contentView.setTextViewText(R.id.notifi_view_text, fileName + activity.getString(R.string.download_error));
		manager.notify(notifyId, notification);
	}

	private void updateProgress() {
		MyLog.i("lastProgress=" + lastProgress + "_=" + currentProgress);
		// Only values strictly between 0 and 100 that rose since the last refresh are posted, at
		// most one per poll.
		if ((currentProgress > 0 && currentProgress < 100) && currentProgress > lastProgress) {
			// 刷新当前进度
			update(currentProgress);
			lastProgress = currentProgress;
		}
		// The worker sets currentProgress to 100 in its finally block, which ends this loop after
		// success or failure. new Handler() binds to the calling thread's Looper, so the first
		// call needs a thread that has one.
		if (currentProgress < 100) {
			// 每隔200毫秒再检查一次进度
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateProgress();
				}
			}, 200);
		}
	}

	public void loadfile(String fileId, String filename, String url, int fileSize){
		MyLog.i("loadfile  "+url);
		if (!Util.isEmptyOrNullJSString(fileId)) {
			// A non-empty file id wins over the URL; if both are empty nothing happens.
			loadfileForUrl(filename, Util.setSign(CONSTANT.ANNEX_SERVER + "Annex/Download/"+ fileId),fileSize);
		}else if(!Util.isEmptyOrNullJSString(url)){
			loadfileForUrl(filename, url,fileSize);
		}
	}
	private void loadfileForUrl(String filename, String url, int fileSize) {
		if(url != null){
			long current = System.currentTimeMillis();
			if(downloads == null){
				downloads = new HashMap<String, Long>();
			}else{
				// 同一地址10分钟内不重复下载
				if(downloads.get(url)!=null){
					long last = downloads.get(url);
					// Ten minutes is 600000 ms: a URL requested again 300000 ms after it started
					// returns here with no notification.
					if(current-last<1000*60*10){
						return;
					}
				}
			}
			downloads.put(url, current);
			
			this.fileName = filename;
			// Without a caller name, the file is named by the URL's hash code plus the extension
			// of its last segment, e.g. ".pdf" for ".../report.pdf".
			if (Util.isEmptyOrNullString(filename)&&!Util.isEmptyOrNullString(url)) {
				fileName = url.substring(url.lastIndexOf("/")+1);
				String extName = "";
				int index = fileName.lastIndexOf(".");
				if(index!=-1){
					extName = fileName.substring(index);
				}
				fileName = url.hashCode()+extName;
			}
			
			String path = FilePath.getDownloadPath();
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			filePath = file.toString();
			File file1 = new File(path, fileName);
			File file2 = new File(path, fileName + ".temp");
			// Canonical paths reject names such as "../x" that escape the download folder;
			// dropping the URL allows a retry.
			if (!isInsideFolder(file, file1) || !isInsideFolder(file, file2)) {
				downloads.remove(url);
				return;
			}
			filePath = file1.toString();
			// Only a known size that differs from the file's length deletes the old file.
			if (file1.exists() && (file1.length() != fileSize) && fileSize != 0) {
				file1.delete();
			}
			if (file2.exists()) {
				file2.delete();
			}
	
			startNotification();
			// An existing file whose length matches, or any existing file when the size is 0, is
			// reported finished without network access.
			if (file1.exists() && (file1.length() == fileSize||fileSize == 0)) {
				completeNotification();
				downloads.remove(url);
			} else {
				currentProgress = 0;
				lastProgress = 0;
				updateProgress();
				startDownLoad(fileSize, file2, file1, url);
			}
		}
	}

	private static boolean isInsideFolder(File folder, File target) {
		try {
			String base = folder.getCanonicalPath();
			// The trailing separator stops "/data/dl2/x" from passing as inside "/data/dl".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private void startDownLoad(final long size, final File fileTemp, final File file, final String url) {
		new Thread() {
			public void run() {
					FileOutputStream fos = null;
					InputStream is = null;
					MyLog.i("startDownLoad  "+url);
					try {
						fos = new FileOutputStream(fileTemp);
						URL Url = new URL(url);
						URLConnection conn = Url.openConnection();
						// An uncompressed body keeps the bytes read in line with the
						// Content-Length used for the percentage.
						conn.setRequestProperty("Accept-Encoding", "identity"); // 尝试取消gzip
						conn.connect();
						long fileSize = size;
						// A positive server length overrides the caller's size; if neither is
						// positive, progress stays 0 until the end.
						if (conn.getContentLength() > 0) {
							fileSize = conn.getContentLength();
						}
						byte[] buf = new byte[1024];
						int downLoadFileSize = 0;
						is = conn.getInputStream();
						int numread = is.read(buf);
						while (numread != -1) {
							if (fileSize <= 0) {
								currentProgress = 0;
							} else {
								// The 100L keeps the product in long, since 30000000 times 100
								// overflows an int; 512 of 2048 bytes gives 25.
								currentProgress = (int) (downLoadFileSize * 100L / fileSize);
							}
							fos.write(buf, 0, numread);
							numread = is.read(buf);
							downLoadFileSize += numread;
						}
						currentProgress = 100;
						lastProgress = currentProgress;
						// The temp file takes the final name only after the stream has ended.
						fileTemp.renameTo(file);
						completeNotification();
					} catch (IOException e) {
						errorNotification();
					} finally {
						currentProgress = 100;
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
							}
						}
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
							}
						}
						if(downloads!= null){
							// Removing the URL lets the same address be requested again at once.
							downloads.remove(url);
						}
					}
				}

		}.start();
	}
}
