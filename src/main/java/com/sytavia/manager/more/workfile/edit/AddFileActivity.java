/*
 * Shows the work-file help page in a web view under a toolbar titled with the file-add
 * introduction text, passing the page a HelpPageCallback bound to this activity.
 */
package com.sytavia.manager.more.workfile.edit;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

//工作文档文件添加栏 
public class AddFileActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content view must be set first, or findViewById finds neither the title nor the web
		// view.
		this.setContentView(R.layout.toolbar_webview);
		((TextView) this.findViewById(R.id.toolbar_title)).setText(R.string.workfile_file_add_intro);
		this.webView = (WebView) this.findViewById(R.id.webview);
		super.loadPageWithHandler("page2/workfile/help", new HelpPageCallback(
				this));

	}

}
