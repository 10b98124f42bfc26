/*
 * Hosts a web page for choosing SMS recipients for a text passed in the "content" extra. The
 * search button pushes the search value to the page through filterchange. The send button runs
 * getSelectedRows on the page, and the page hands the chosen rows back through sendSelectedData,
 * which opens the SMS composer. Picking the other tab does not switch views: it re-checks the
 * customer tab and opens the composer with no recipients.
 */
package com.sytavia.manager.tool.share;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RadioButton;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.Util;

public class ShareJournalActivity extends BaseActivity{

	private SearchBar searchBar;
	private String content;
	private RadioButton button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journal_share);
		
		init();
		setWebView();
	}
	
	private void init(){
		// A missing extra becomes "" so that every sendSms call below gets a non-null body.
		content = getIntent().getStringExtra("content");
		if(content==null)
			content = "";
		button = (RadioButton)findViewById(R.id.journal_share_customer);
		searchBar = new SearchBar(_this);
		searchBar.setSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the page's filterchange function with the current search text.
				runJs("filterchange", searchBar.getSearchValue());
			}
		});
	}
	
	/** 设置单据主界面的WebView */
	private void setWebView(){
		// Registers JavaScriptInterface with the page, so the page can call getSearchKey and
		// sendSelectedData.
		super.setWebView("page2/journal/sharesms", new JavaScriptInterface());
		setLoadingBgDefault();
	}
	
	/*************************************************标签切换监听**************************************************************/
	public void tabButtonClick(View view){
		// Any tab other than the customer tab snaps the selection back to the customer tab and
		// goes straight to the composer with an empty recipient string.
		if(view.getId()!=button.getId()){
			button.setChecked(true);
			new IntentAction().sendSms(_this, "", content);
		}
		
	}
	
	@Override
	public void sendButtonClick(View view) {
		// Nothing is sent here. The selected rows come back later through sendSelectedData.
		runJs("getSelectedRows");
	}

	/*************************************************以下是js调用的接口**************************************************************/
	
	class JavaScriptInterface extends BaseJSInterface{
		@JavascriptInterface
		public String getSearchKey() {
			return searchBar.getSearchValue();
		}
		
		@JavascriptInterface
		public void sendSelectedData(String data) {
			// Empty data, or data that holds a JS null string, falls back to an empty recipient
			// string, the same as the tab shortcut above.
			if(Util.isEmptyOrNullJSString(data)){
			    new IntentAction().sendSms(_this, "", content);
			}else{
				// The page's data string is passed unchanged as the recipient argument.
				new IntentAction().sendSms(_this, data, content);
			}
		}
		
		
	}
	
	
}
