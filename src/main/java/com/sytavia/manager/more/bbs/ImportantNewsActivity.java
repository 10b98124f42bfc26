/*
 * Shows the important-news list as a web page inside the shared toolbar layout and lets that page
 * open one post: onCreate sets the title and loads the page, and the page calls stepToDetail on
 * the attached interface to start BbsDetailActivity.
 */
package com.sytavia.manager.more.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class ImportantNewsActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		
		((TextView)findViewById(R.id.toolbar_title)).setText(R.string.item_important_news);
		
		setWebView();
	}
	
	private void setWebView(){
		super.setWebView("page2/bbs/importantnews",new JavaScriptInterface());
		setLoadingBgWhite();
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		
		@JavascriptInterface
		public void stepToDetail(String id){
			Intent i = new Intent(ImportantNewsActivity.this,BbsDetailActivity.class);
			i.putExtra("id", id);
			i.putExtra("class", activity.getClass().getName());
			startActivity(i);
			animationRightToLeft();
		}
	}
}
