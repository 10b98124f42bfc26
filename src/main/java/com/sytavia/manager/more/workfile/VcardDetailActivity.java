/*
 * Shows a card detail page in a web view under a toolbar with an empty title and a visible
 * menu-icon button. The optional "id" extra from the launching intent is read into a field, and
 * the button's click handler does nothing.
 */
package com.sytavia.manager.more.workfile;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

public class VcardDetailActivity extends WebViewActivity {
    TextView titleView;
    private String id;

    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);        
        
        setContentView(R.layout.toolbar_webview);

        Bundle bundle = this.getIntent().getExtras();
        // Without extras, id stays null.
        if(bundle != null){
            id = bundle.getString("id");
        }     
        
        ImageView imageView = (ImageView)findViewById(R.id.toolbar_btn_img);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.toolbar_menu_selector);
        
        titleView = ((TextView)findViewById(R.id.toolbar_title));
        // The title text starts empty; the page handler receives this activity and the titleView
        // field.
        titleView.setText("");
        
        this.webView = ((WebView)findViewById(R.id.webview));
        
        getResources().getStringArray(R.array.workfile_tab_html);
        
        super.loadPageWithHandler("page2/workfile/card", new VcardDetailWebHandler(this));
       
    }
    
    public void sendButtonClick(View v) {
        
    }    
}
