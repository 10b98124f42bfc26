/*
 * Chooser for contact mobile numbers built on the shared check layout: it loads the shareSms page,
 * pre-fills the search box from the "search" extra, forwards the trimmed search text to
 * filterchange, and on send asks the page for its selected rows through getSelectedRows.
 */
package com.sytavia.manager.main.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

/** 选择联系人手机号码*/
public class ChooseCustomerMobileActivity extends WebViewActivity{
	EditText searchEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_check);
		((TextView) findViewById(R.id.toolbar_title)).setText(R.string.common_choose_mobile_title);
		
		searchEdit = (EditText)findViewById(R.id.search_edittext);
		// Shares its hint string with the duplicate-check screen.
		searchEdit.setHint(R.string.common_check_repeat_hint);
		Bundle bundle= this.getIntent().getExtras();
		if(bundle!=null){
			String search = bundle.getString("search");
			if(search!=null){
				searchEdit.setText(search);
				// Places the cursor after the pre-filled text.
				searchEdit.setSelection(search.length());
			}
		}
		
		webView = (WebView)findViewById(R.id.common_check_webView);
		super.loadPageWithHandler("page2/journal/shareSms", new ChooseMobileWebCallback(this));
	}
	
	public void searchButtonClick(View v){
		runJavascript("filterchange", searchEdit.getText().toString().trim());
	}
	
	/**选择联系人*/
	public void sendButtonClick(View v){
		runJavascript("getSelectedRows");
	}
}
