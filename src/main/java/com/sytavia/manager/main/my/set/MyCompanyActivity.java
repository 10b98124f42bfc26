/*
 * Shows the company page "page2/baseinfo/mycompany" in the web view set up by
 * BaseActivity.setWebView, with a JavaScriptInterface exposed to the page. When the page calls
 * updateCompany, CommonWebViewActivity opens on the company help page with its own title.
 */
package com.sytavia.manager.main.my.set;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;

/**
 * 我的公司
 * 
 */
public class MyCompanyActivity extends BaseActivity {

	private TextView view_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);	
		view_title = (TextView) findViewById(R.id.toolbar_title);
			view_title.setText(R.string.my_company);
		setWebView();
	}	
	
	private void setWebView() {
		hideProgressBar();
		super.setWebView("page2/baseinfo/mycompany", new JavaScriptInterface());
		setLoadingBgDefault();
	}
	
	class JavaScriptInterface extends BaseJSInterface {
		
		/**
		 * The annotation makes this method callable from the page's script on current Android
		 * versions.
		 */
		@JavascriptInterface
		public void updateCompany() {
			//公司信息修改
			Intent intent = new Intent(_this, CommonWebViewActivity.class);
			intent.putExtra("title", getString(R.string.my_company_update_title));
			intent.putExtra("url", "page2/baseinfo/setcompanyhelp");
			startActivity(intent);
			animationRightToLeft();
		}
	}
	
}
