/*
 * Shows the tag list as a local web page under a toolbar that has a visible add button. The add
 * button opens EditTagActivity for a result. Any RESULT_OK reply reloads the same tag list page so
 * the list reflects the edit.
 */
package com.sytavia.manager.more.workfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.more.workfile.edit.EditTagActivity;

public class TagListActivity extends WebViewActivity {   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {      
        // Only resultCode is checked, so any RESULT_OK reloads the page whatever the request code.
        // A cancelled editor leaves the page as it was.
        if(resultCode == RESULT_OK){
            loadUrlWithParams("file:///android_asset/page2/workfile/tagList.html");
        }
    }   
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);        
        
        setContentView(R.layout.toolbar_webview);
        
        TextView textView = (TextView)findViewById(R.id.toolbar_title);
        textView.setText(R.string.workfile_tag_title);
        
        ImageView imageView = (ImageView)findViewById(R.id.toolbar_btn_img);        
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.toolbar_add_selector);
        
        // The inherited webView field is assigned before the load call below, which receives only
        // a page path and a handler.
        this.webView = ((WebView)findViewById(R.id.webview));
        super.loadPageWithHandler("page2/workfile/tagList", new TagListWebHandler(this));
    }
    
    public void sendButtonClick(View v) { 
        Intent intent = new Intent(TagListActivity.this.activity, EditTagActivity.class);
        intent.putExtra("class", this.getClass().getName());
        // Request code 0. The reply is handled by onActivityResult above.
        startActivityForResult(intent, 0);
        applyForwardTransition();
    } 
}
