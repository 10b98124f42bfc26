/*
 * Each call starts its own thread, which resolves the picture through FileUtil. On success it
 * posts a javascript: URL as the obj of a message with the given code; a failed download sends
 * nothing, and the element keeps its old src.
 */
package com.sytavia.manager.tool.load;

import android.os.Handler;

/**
 * Loads pictures for a page: each picture is downloaded (or taken from the cache folder) off the
 * UI thread, then the page element whose id is the handle gets the local file as its src. The
 * script is sent to the handler with the given message code, and the handler runs it in the page.
 */
public class HtmlImageLoader {
	private Handler handler;
	private int what;

	public HtmlImageLoader(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	public void loadImage(final String handle, final String url) {
		if (handle == null || url == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				String path = new FileUtil().loadImageForUrl(url);
				if (path == null) {
					return;
				}
				String js = "javascript:(function(){var e=document.getElementById('" + escape(handle)
						+ "');if(e)e.src='file://" + escape(path) + "';})()";
				handler.sendMessage(handler.obtainMessage(what, js));
			}
		}.start();
	}

	private static String escape(String s) {
		// Backslashes are doubled before quotes are escaped; the other order would double the
		// backslash just added in front of each quote.
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}
}
