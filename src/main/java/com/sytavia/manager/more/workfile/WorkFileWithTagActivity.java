/*
 * Shows the work files for one tag id in a web view, titled with the "name" extra. The id is sent
 * as a query parameter both on the first load through setupAndLoad and on reloads through
 * loadPage. Reloads happen when the send button is clicked and on any RESULT_OK from a child
 * activity, which also sets updated. Once updated is set, leaving by cancel or by a first back
 * press returns RESULT_OK with update=true.
 */
package com.sytavia.manager.more.workfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

public class WorkFileWithTagActivity extends WebViewActivity {
    private TextView titleView;  
    private String id;    
    
    
    private String name="";
    private boolean updated;
    
    private void loadPage(){
    	String url = "file:///android_asset/page2/workfile/workFileWithTag.html?";    
        // Example: id "42" gives ".../workFileWithTag.html?id=42". The id is appended as is, so a
        // null id yields "id=null".
        url += "id=" + id;       
        loadUrlWithParams(url);        
    }
    
    @Override
    public void cancelButtonClick(View v) {
        
        // With no update, the activity finishes without setting a result.
        if(updated){
            Intent intent = new Intent();
            intent.putExtra("update", true);
            this.setResult(RESULT_OK, intent);
        }
        this.finish();
        applyBackTransition();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            updated = true;
            loadPage();
        }        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);        
        
        setContentView(R.layout.toolbar_webview);
        

        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            id = bundle.getString("id");
            // An absent "name" key replaces the "" default with null.
            name = bundle.getString("name");
        }
        titleView = ((TextView)findViewById(R.id.toolbar_title));
        titleView.setText(name);
        
        this.webView = ((WebView)findViewById(R.id.webview));
        
        // Unlike loadPage, the parameter string has no leading "?" and is passed separately from
        // the page path.
        String params = "id=" + id;
        super.setupAndLoad("page2/workfile/workFileWithTag", new WorkFileWithTagWebHandler(this), params);
       
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if(updated){
	        // Only the first back press while updated sets the result and finishes. The event is
	        // still passed to super.
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
	            Intent intent = new Intent();
	            intent.putExtra("update", true);
	            this.setResult(RESULT_OK, intent);  
	            this.finish();
	            applyBackTransition();
	        }
    	}
         return super.onKeyUp(keyCode, event);       
    } 
    
    public void sendButtonClick(View v) {
        this.loadPage();
    }    
}
