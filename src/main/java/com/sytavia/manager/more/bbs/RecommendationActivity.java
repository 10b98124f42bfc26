/*
 * Shows the recommended-posts list as a web page in the toolbar layout, and the page calls
 * stepToDetail to open BbsDetailActivity for the chosen post.
 */
package com.sytavia.manager.more.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class RecommendationActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		
		((TextView)findViewById(R.id.toolbar_title)).setText(R.string.item_recommendation);
		
		setWebView();
	}
	
	private void setWebView(){
		super.setWebView("page2/bbs/recommendation",new JavaScriptInterface());
		setLoadingBgWhite();
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		
		@JavascriptInterface
		public void stepToDetail(String id){
			Intent i = new Intent(RecommendationActivity.this,BbsDetailActivity.class);
			i.putExtra("class", activity.getClass().getName());
			i.putExtra("id", id);
			startActivity(i);
			animationRightToLeft();
		}

	}
	
	
}
