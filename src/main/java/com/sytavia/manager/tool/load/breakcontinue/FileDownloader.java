/*
 * The constructor asks the server for the size and restores saved per-range byte counts. download
 * then splits the file into threadNum equal ranges, runs one thread per range and waits for all of
 * them. Each range thread writes straight into a preallocated file at its own offset and stores
 * its count in SharedPreferences after every read, keyed by url and index. A later instance with
 * the same url and thread count resumes from those counts. The shared done array is guarded by
 * this.
 */
package com.sytavia.manager.tool.load.breakcontinue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file in several ranges at once and resumes an interrupted download: the bytes done
 * per range are kept in preferences until the file is complete.
 * Progress goes to the handler as what 1 with data "size" (bytes done) and obj the file path;
 * a failure as what -1 with obj the message.
 */
public class FileDownloader {
	private static final String PREFS = "break_continue_download";

	private Context context;
	private String url;
	private File saveFile;
	private int fileSize;
	private int threadNum;
	private int[] done;
	private volatile boolean stop = false;

	/**
	 * Reads the file size from the server; call it off the UI thread.
	 */
	public FileDownloader(Context context, String url, File saveDir, int threadNum, String fileName)
			throws Exception {
		this.context = context;
		this.url = url;
		// At least one range, so a thread count of 0 or less still downloads.
		this.threadNum = Math.max(1, threadNum);
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		saveFile = new File(saveDir, fileName);
		HttpURLConnection conn = open(url);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("server answered " + conn.getResponseCode());
			}
			fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		// Without a positive Content-Length the file cannot be split into ranges.
		if (fileSize <= 0) {
			throw new Exception("unknown file size");
		}
		done = new int[this.threadNum];
		SharedPreferences sp = prefs();
		// Saved progress counts only for the same size and a file still present.
		if (sp.getInt(url + "_size", -1) == fileSize && saveFile.exists()) {
			for (int i = 0; i < this.threadNum; i++) {
				done[i] = sp.getInt(url + "_" + i, 0);
			}
		} else {
			clearProgress();
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	/** Stops the running download; its progress is kept for the next one. */
	public void stopLoad() {
		stop = true;
	}

	/**
	 * Downloads on the calling thread until the file is complete or stopped.
	 */
	public void download(final Handler handler) {
		try {
			RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
			// Preallocating the full length lets each range seek to its offset before earlier
			// ranges have arrived.
			raf.setLength(fileSize);
			raf.close();
			// Saving the size ties the stored counts to this file for the next constructor's
			// check.
			prefs().edit().putInt(url + "_size", fileSize).commit();
			// Ceiling division: 10 bytes over 3 threads gives block 4 and ranges 0-3, 4-7 and 8-9,
			// the last clipped to fileSize - 1.
			final int block = (fileSize + threadNum - 1) / threadNum;
			final Exception[] error = new Exception[1];
			Thread[] threads = new Thread[threadNum];
			for (int i = 0; i < threadNum; i++) {
				final int index = i;
				threads[i] = new Thread() {
					@Override
					public void run() {
						try {
							loadRange(index, block * index, Math.min(block * (index + 1), fileSize) - 1, handler);
						} catch (Exception e) {
							// Only one failure is kept; it is rethrown after all threads have
							// ended, so it reaches the handler as what -1.
							error[0] = e;
						}
					}
				};
				threads[i].start();
			}
			for (Thread t : threads) {
				t.join();
			}
			if (error[0] != null) {
				throw error[0];
			}
			// Stored progress is cleared only after a full run; after stopLoad it stays for
			// resuming.
			if (!stop) {
				clearProgress();
			}
		} catch (Exception e) {
			handler.sendMessage(handler.obtainMessage(-1, e.getMessage() == null ? e.toString() : e.getMessage()));
		}
	}

	private void loadRange(int index, int start, int end, Handler handler) throws Exception {
		// A range already complete from saved progress only reports the total, so the handler
		// still sees the restored size.
		if (start + done[index] > end) {
			report(handler);
			return;
		}
		HttpURLConnection conn = open(url);
		// Asks only for the bytes this range still lacks, from start + done to end inclusive.
		conn.setRequestProperty("Range", "bytes=" + (start + done[index]) + "-" + end);
		// Mode "rwd" writes file content synchronously, so a stored count does not run ahead of
		// the bytes actually written.
		RandomAccessFile raf = new RandomAccessFile(saveFile, "rwd");
		try {
			int code = conn.getResponseCode();
			// Only a single range can accept a full-body 200, because its offset is 0; with
			// several ranges, anything but 206 fails the download.
			if (code == HttpURLConnection.HTTP_OK && threadNum == 1) {
				// The server sent the whole file: start again.
				done[index] = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new Exception("server answered " + code);
			}
			InputStream is = conn.getInputStream();
			// Skips the bytes already written in an earlier run.
			raf.seek(start + done[index]);
			byte[] buf = new byte[8192];
			int n;
			// stop is volatile, so a stopLoad call from another thread ends each loop at its next
			// read.
			while (!stop && (n = is.read(buf)) != -1) {
				raf.write(buf, 0, n);
				// The count and its stored copy change under the same lock that report holds, so a
				// reported total never sees a half-finished update.
				synchronized (this) {
					done[index] += n;
					prefs().edit().putInt(url + "_" + index, done[index]).commit();
				}
				report(handler);
			}
			is.close();
		} finally {
			raf.close();
			conn.disconnect();
		}
	}

	/**
	 * Sums the counts of all ranges, so every message carries the total bytes done, not just this
	 * range's.
	 */
	private synchronized void report(Handler handler) {
		int size = 0;
		for (int d : done) {
			size += d;
		}
		Message msg = handler.obtainMessage(1, saveFile.getPath());
		msg.getData().putInt("size", size);
		handler.sendMessage(msg);
	}

	private void clearProgress() {
		SharedPreferences.Editor e = prefs().edit().remove(url + "_size");
		for (int i = 0; i < threadNum; i++) {
			e.remove(url + "_" + i);
		}
		e.commit();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		return conn;
	}
}
