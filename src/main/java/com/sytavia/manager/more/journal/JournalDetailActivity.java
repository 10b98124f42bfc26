/*
 * Shows one journal page in a web view, titled from the intent or else from the page, and offers
 * sharing once the page asks for it. setWebView reads url and title from the intent, and with no
 * url nothing loads. An address containing http with no network only shows an error toast.
 * Otherwise the web view stays hidden behind the progress bar until loading reaches 100, links
 * open inside the same view, and the page's shareJournal call turns the toolbar's right text
 * button into a share button.
 */
package com.sytavia.manager.more.journal;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyWebChromeClient;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.custom.MyWebViewClient;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.NetworkUtils;
import com.sytavia.manager.tool.util.Util;

import java.util.Locale;

public class JournalDetailActivity extends BaseActivity {
	private TextView view_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		view_title = (TextView) findViewById(R.id.toolbar_title);
		view_title.setText("");
		
		setWebView();
	}
	
	protected void setWebView() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		if(!Util.isEmptyOrNullJSString(title)){
			view_title.setText(title);
		}
		if(url != null){
			// indexOf("http") matches anywhere in the address, so https addresses also need a
			// connection, while relative paths skip this check.
			if((url.indexOf("http") != -1 && !NetworkUtils.isNetConnected(_this))){
				hideProgressBar();
				Util.toast(_this, R.string.network_error);
			}else{
				myWebView = (MyWebView) findViewById(R.id.mywebview);
				showProgressBar();
				myWebView.setVisibility(View.GONE);
				
				myWebView.setMyWebChromeClient(new MyWebChromeClient(_this){
					@Override
					public void onProgressChanged(WebView view, int process) {
						if(process == 100){
							isLoadOver = true;
							hideProgressBar();
					    	myWebView.setVisibility(View.VISIBLE);
						}
						super.onProgressChanged(view, process);
					}
					
					@Override
					public void onReceivedTitle(WebView view, String _title) {
						// The page title is used only while no title was given. Storing it in
						// title means later titles, such as those from followed links, leave the
						// toolbar unchanged.
						if(Util.isEmptyOrNullJSString(title) && !Util.isEmptyOrNullJSString(_title)){
							view_title.setText(_title);
							title = _title;
						}
						super.onReceivedTitle(view, _title);
					}
				});
				
				
				myWebView.getRefreshableView().setWebViewClient(new MyWebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								view.loadUrl(url);
								((TextView)findViewById(R.id.toolbar_btn_text)).setVisibility(View.GONE);
							}
						});
						// Returning true stops the WebView's own handling. The link loads here
						// instead, and the share button stays hidden until a new shareJournal call
						// shows it again.
						return true;
					}
				});
				super.setWebView(url, new JavaScriptInterface());
			}
		}
	}
	
	/** url */
	private String url;
	private String title;
	
	class JavaScriptInterface extends BaseJSInterface {
		@JavascriptInterface
		public void shareJournal(final String name,String url, final String summary, final String cover){
			if(!Util.isEmptyOrNullJSString(url)){
				// Addresses that do not already contain APPFONT_URL, ignoring case, are made
				// absolute. "/a/b" drops its leading slash and becomes APPFONT_URL + "a/b", while
				// "a/b" is simply appended.
				if(url.toLowerCase(Locale.getDefault()).indexOf(CONSTANT.APPFONT_URL.toLowerCase(Locale.getDefault())) == -1){
					if(url.startsWith("/")){
						url = CONSTANT.APPFONT_URL + url.substring(1);
					}else{
						url = CONSTANT.APPFONT_URL + url;
					}
				}
				final String finalUrl = url;
				// JavaScript interface calls arrive off the UI thread, so the toolbar is changed
				// through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TextView btn_right = (TextView) findViewById(R.id.toolbar_btn_text);
						btn_right.setVisibility(View.VISIBLE);
		            	btn_right.setText(R.string.share);
		            	btn_right.setOnClickListener(new View.OnClickListener() {
		            		@Override
		            		public void onClick(View v) {
		            			new SharePop(_this,true,true,true,true,true).setJournal().show(finalUrl, name, summary, cover);
		            		}
		            	});
					}
				});
			}
		}
	}
}
