/*
 * Shows a system message web page under a fixed toolbar title. An optional msgId extra is turned
 * into a query parameter for the page.
 */
package com.sytavia.manager.main.msg;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class MsgSystemActivity extends BaseActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.toolbar_webview);  
        
        TextView view_title = (TextView) findViewById(R.id.toolbar_title);
        view_title.setText(R.string.msg_system_title);
        setWebView();
    }
    
    private void setWebView(){
    	String params = "";
    	Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, because the bundle is used without a null check.
		if(extras.containsKey("msgId")){
			String id = extras.getString("msgId");
			// For a msgId of 7 the parameter string becomes "id=7". Without a msgId the page loads
			// with empty parameters.
			params = "id="+id;
		}
    	super.setWebView("page2/im/globalsystemmessage", new JavaScriptInterface(), params);
    }
    
    class JavaScriptInterface extends BaseJSInterface {
    	@JavascriptInterface
    	public void updateMsgNum(){
		}
	}
}
