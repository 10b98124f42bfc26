/*
 * Long-click handler that logs the activity's class name and consumes the event.
 */
package com.sytavia.manager;

import android.view.View;

import com.sytavia.manager.tool.util.CommonUtil;

/**
 * Long click on the page of a WebViewActivity: taken here, so the system's text selection does
 * not open over the page.
 */
public class LongClickListener implements View.OnLongClickListener {
	private WebViewActivity activity;

	public LongClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		CommonUtil.log("aa", "webView.onLongClick " + activity.getClass().getSimpleName());
		// Returning true marks the long click as handled, so no further long-click handling runs.
		return true;
	}
}
