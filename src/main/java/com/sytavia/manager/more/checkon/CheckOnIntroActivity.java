/*
 * Shows the check-in help page in a web view under a toolbar title. It loads "page2/checkon/help"
 * with a CheckOnHelpCallback bound to this activity. The activity also supplies an empty handler
 * for the send button.
 */
package com.sytavia.manager.more.checkon;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

/**
 * 签到说明页面
 * 
 */
public class CheckOnIntroActivity extends WebViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.toolbar_webview);
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		title.setText(R.string.checkon_help_title);

		// The inherited webView field is assigned from this layout before the superclass is asked
		// to load the page.
		webView = (WebView) findViewById(R.id.webview);
		super.loadPageWithHandler("page2/checkon/help", new CheckOnHelpCallback(
				this));
	}

	// 按钮点击事件，此页面无需处理
	public void sendButtonClick(View view) {
	}

}
