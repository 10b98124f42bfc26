/*
 * Displays a web page whose url and optional title arrive as intent extras, keeping the web view
 * hidden behind the progress bar until loading reaches 100 percent. If no title was supplied, the
 * page's own title fills the toolbar once it is received.
 */
package com.sytavia.manager.main.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyWebChromeClient;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.NetworkUtils;
import com.sytavia.manager.tool.util.Util;

/**
 * 通用网页界面
 * @ClassName: CommonWebViewActivity
 */
public class CommonWebViewActivity extends BaseActivity{
	private TextView view_title;
	private String url;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		view_title = (TextView) findViewById(R.id.toolbar_title);
		view_title.setText("");
		setWebView();
	}
	
	private void setWebView() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		if(!Util.isEmptyOrNullJSString(title)){
			view_title.setText(title);
		}
		if(url!=null){
			// Any url containing "http" needs a connection; without one a toast is shown and
			// nothing is loaded.
			if(url.indexOf("http")!=-1&&!NetworkUtils.isNetConnected(_this)){
				hideProgressBar();
				Util.toast(_this, R.string.network_error);
				return;
			}
			myWebView = (MyWebView) findViewById(R.id.mywebview);
			showProgressBar();
			// The view stays hidden until onProgressChanged reports 100, when it is shown and the
			// progress bar hidden.
			myWebView.setVisibility(View.GONE);
			
			myWebView.setMyWebChromeClient(new MyWebChromeClient(_this) {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					if (newProgress == 100) {
						isLoadOver = true;
						myWebView.setVisibility(View.VISIBLE);
						hideProgressBar();
					}
					super.onProgressChanged(view, newProgress);
				}

				@Override
				public void onReceivedTitle(WebView view, String titleStr) {
					// The page title is used only when the caller gave none; storing it in title
					// makes later page titles, such as after a redirect, leave the toolbar
					// unchanged.
					if(Util.isEmptyOrNullJSString(title)&&!Util.isEmptyOrNullJSString(titleStr)){
						view_title.setText(titleStr);
						title = titleStr;
					}
					super.onReceivedTitle(view, titleStr);
				}
			});
			// Loading and the JavaScript bridge are delegated to BaseActivity's setWebView, after
			// the chrome client is attached.
			super.setWebView(url,new BaseJSInterface());
		}
	}
}
