/*
 * Keyword duplicate-check screen: loads the recheck web page, pre-fills the search box from the
 * "search" extra when present, and passes the trimmed text to the page's filterchange function
 * when search is pressed.
 */
package com.sytavia.manager.main.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

/** 关键字查重 */
public class CheckRepeatActivity extends WebViewActivity{
	EditText searchEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_check);
		((TextView) findViewById(R.id.toolbar_title)).setText(R.string.common_check_repeat_title);
		
		searchEdit = (EditText)findViewById(R.id.search_edittext);
		searchEdit.setHint(R.string.common_check_repeat_hint);
		Bundle bundle= this.getIntent().getExtras();
		if(bundle!=null){
			String search = bundle.getString("search");//默认搜索关键字
			if(search!=null){
				searchEdit.setText(search);
				// Puts the cursor after the pre-filled text.
				searchEdit.setSelection(searchEdit.getText().toString().length());
			}
		}
		// This screen offers no OK button.
		findViewById(R.id.toolbar_btn_ok).setVisibility(View.GONE);
		
		webView = (WebView)findViewById(R.id.common_check_webView);
		super.loadPageWithHandler("page2/commonUI/recheck", new CheckRepeatWebCallback(this));
	}
	
	public void searchButtonClick(View v){
		runJavascript("filterchange", searchEdit.getText().toString().trim());
	}
}
