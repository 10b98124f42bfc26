/*
 * Customer and contact selector that loads customerSelector through setupAndLoad, passing a
 * parameter string built from the "search" and "data" extras, and on send asks the page for its
 * selected rows.
 */
package com.sytavia.manager.main.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.util.CommonUtil;

/** 选择联系人及公司*/
public class ChooseInternetAndContactActivity extends WebViewActivity{
	EditText searchEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.toolbar_webview);
		((TextView) findViewById(R.id.toolbar_title)).setText(R.string.common_choose_interunit_and_contact_title);
		findViewById(R.id.toolbar_btn_text).setVisibility(View.VISIBLE);
		webView = (WebView)findViewById(R.id.webview);
		ChooseContactWebCallback webCallback = new ChooseContactWebCallback(this);
		
		// Each value found is prefixed with a comma and the leading comma is removed, so search
		// "a" with data "b" gives "a,b", a single value gives just that value, and none gives an
		// empty string.
		StringBuilder param = new StringBuilder();
		Bundle bundle= this.getIntent().getExtras();
		if(bundle!=null){
			String search = bundle.getString("search");
			if(!CommonUtil.isBlank(search))
				param.append(","+search);
			String data = bundle.getString("data");
			if(!CommonUtil.isEmpty(data))
				param.append(","+ data);
		}
		if(param.length()!=0)
			param.deleteCharAt(0);
		
		super.setupAndLoad("page2/commonUI/customerSelector",webCallback, param.toString());
	}
	
	/**选择联系人*/
	public void sendButtonClick(View v){
		runJavascript("getSelectedRows");
	}
}
