/*
 * Shows the read record of one forum post in a web page, passing the post id as an "id=" query
 * string. The page reads the id and title back through the interface getters and calls
 * stepToInvite to open ReadInviteActivity for the same post.
 */
package com.sytavia.manager.more.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class ReadRecordActivity extends BaseActivity {

	private String id,title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		
		((TextView)findViewById(R.id.toolbar_title)).setText(R.string.bbs_read_record_title);
		id = getIntent().getExtras().getString("id");
		title = getIntent().getExtras().getString("title");
		setWebView();
	}

	private void setWebView(){
		super.setWebView("page2/bbs/bbsread",new JavaScriptInterface(),"id="+id);
		setLoadingBgWhite();
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		
		@JavascriptInterface
		public String getBbsTitle(){
			return title;
		}
		
		@JavascriptInterface
		public String getBbsId(){
			return id;
		}
		
		@JavascriptInterface
		public void stepToInvite(String param){
			Intent intent = new Intent(ReadRecordActivity.this,ReadInviteActivity.class);
			intent.putExtra("name", param);
			intent.putExtra("id", id);
			intent.putExtra("title", title);
			startActivity(intent);
			animationRightToLeft();
		}
	}
}
