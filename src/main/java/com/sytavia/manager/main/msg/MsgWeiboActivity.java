/*
 * Loads a weibo message list page under a toolbar. The title and URL parameters come from the
 * launching intent, and each falls back to a default when it is absent. The WeiboJSInterface
 * bridge is extended with empty message count callbacks.
 */
package com.sytavia.manager.main.msg;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.WeiboJSInterface;

/**
 * 微博消息页面
 */
public class MsgWeiboActivity extends BaseActivity {
	private String urlParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.msg_weibo);  
		
		init();
		setWebView();
	}

	private void init() {
		TextView view_title = (TextView) findViewById(R.id.toolbar_title);
		
		Bundle extras = getIntent().getExtras();
		// A missing urlParams becomes an empty string, so super.setWebView always receives a
		// non-null value.
		if(extras.containsKey("urlParams")){
			urlParams = extras.getString("urlParams");
		}else{
			urlParams = "";
		}
		if(extras.containsKey("title")){
			String title = extras.getString("title");
			view_title.setText(title);
		}else{
			view_title.setText(R.string.msg_category_title);
		}
	}
	private void setWebView(){
		super.setWebView("page2/im/weibolist", new JavaScriptInterface(), urlParams);
		// Uses the white loading background, while MsgNoteActivity uses the default one.
		setLoadingBgWhite();
    }
    
    /**
     * Both count callbacks have empty bodies, so the page can call them without errors and nothing
     * changes here.
     */
    class JavaScriptInterface extends WeiboJSInterface {
    	@JavascriptInterface
    	public void updateMsgNum(){
    	}
    	
    	@JavascriptInterface
    	public void updateWeiboMsgNum(){
    	}
	}
}
