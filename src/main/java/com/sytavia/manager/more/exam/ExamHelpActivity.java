/*
 * Shows the exam help page in a web view under a toolbar title. It loads "page2/exam/help" with an
 * ExamHelpCallback bound to this activity.
 */
package com.sytavia.manager.more.exam;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

/**
 * 考试说明页面。
 * 
 */
public class ExamHelpActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.toolbar_webview);

		TextView title = (TextView) findViewById(R.id.toolbar_title);
		title.setText(R.string.exam_add);

		// The inherited webView field is assigned from this layout just before the superclass
		// loads the page.
		webView = (WebView) findViewById(R.id.webview);
		super.loadPageWithHandler("page2/exam/help", new ExamHelpCallback(this));
	}

}
