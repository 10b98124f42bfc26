/*
 * Keeps the activity and tap callback until create builds the SharePop, which share then shows.
 * create must be called before share, because pop is null until then.
 */
package com.sytavia.manager.tool.share;

import android.app.Activity;

import com.sytavia.manager.tool.util.CallBackListener;

/**
 * Opens a SharePop for a link on the MenuActivity screens.
 */
public class ShareHelper {

	private Activity activity;
	private CallBackListener callback;
	private SharePop pop;

	/** callback: called when a share button is tapped, may be null */
	public ShareHelper(Activity activity, CallBackListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public ShareHelper create() {
		pop = new SharePop(activity).setCallback(callback);
		return this;
	}

	public void share(String url, String description, String title, int imgId) {
		// SharePop.show takes the title before the description, the reverse of this method's
		// parameters.
		pop.show(url, title, description, imgId);
	}
}
