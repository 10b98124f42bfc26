/*
 * Shows the birthday list as a web page and lets the page open DetailActivity with a type and a
 * title for the chosen entry.
 */
package com.sytavia.manager.more.birthday;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

public class BirthdayActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		
		((TextView)findViewById(R.id.toolbar_title)).setText(R.string.birthday_title);
		
		setWebView();
	}
	
	private void setWebView(){
		super.setWebView("page2/birthday/list",new JavaScriptInterface());
		setLoadingBgWhite();
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		
		@JavascriptInterface
		public void showBirthdayDetail(String type,String title){
			// Nothing opens when Util.isEmptyOrNullJSString rejects the type, since DetailActivity
			// builds its page query from it; the title is passed unchecked and DetailActivity
			// checks it itself.
			if(!Util.isEmptyOrNullJSString(type)){
				Intent intent = new Intent(_this,DetailActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("title", title);
				startActivity(intent);
				animationRightToLeft();
			}
		}
	}
	
}
