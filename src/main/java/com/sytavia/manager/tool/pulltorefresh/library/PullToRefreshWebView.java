/*
 * Adapts a WebView to the pull-to-refresh base. It supplies the page as the refreshable child and
 * answers the two readiness checks by comparing the page's vertical scroll with its top and with
 * its scaled content height.
 */
package com.sytavia.manager.tool.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.sytavia.manager.R;

/**
 * Pull-to-refresh frame around a WebView.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshWebView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		// The id lets screens find the page as R.id.webview
		WebView webView = new WebView(context);
		webView.setId(R.id.webview);
		return webView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A pull from the start is allowed only while the page is scrolled to its very top.
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected boolean isReadyForPullEnd() {
		WebView view = getRefreshableView();
		// getContentHeight is in page units, so it is multiplied by the zoom scale to get pixels.
		// For example, 1000 at scale 1.5 is 1500 px, and with an 800 px tall view the end is
		// reached once scrollY is 700 or more.
		float contentHeight = view.getContentHeight() * view.getScale();
		return view.getScrollY() >= Math.floor(contentHeight) - view.getHeight();
	}
}
