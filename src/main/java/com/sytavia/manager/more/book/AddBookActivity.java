/*
 * Shows a page for adding a notebook entry in a web view under a toolbar title. It loads
 * "page2/books/operation" through the inherited loader, with a BookAddCallback bound to this
 * activity.
 */
package com.sytavia.manager.more.book;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

/**
 * 新增记事本
 * 
 */
public class AddBookActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		// The layout must be set before any findViewById call. The inherited webView field is then
		// assigned from this layout just before the load call.
		setContentView(R.layout.toolbar_webview);
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		title.setText(R.string.book_add);

		webView = (WebView) findViewById(R.id.webview);
		super.loadPageWithHandler("page2/books/operation",
				new BookAddCallback(this));
	}

}
