/*
 * Shows the notes for one version in a web view, with buttons to start the APK download or to
 * share the update. Intent extras supply the page url and the version string used in the title and
 * the share text. A hideBtn extra removes the update button and its divider line. With no network,
 * only a toast appears and no page loads. Otherwise the web view stays invisible behind a progress
 * bar until loading reports 100.
 */
package com.sytavia.manager.tool.load;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyWebChromeClient;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.NetworkUtils;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.Util;

public class VersionActivity extends BaseActivity {

	private TextView view_title;
	private String version;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_update);

		setWebView();
	}
	
	public void updateClick(View view){
		startActivity(new Intent(_this,DownLoadApkActivity.class));
	}
	
	public void shareBtnClick(View view){
		// Fills the share text's format slots with the app name and the version. url is still null
		// if the intent carried no extras.
		String msg=String.format(_this.getString(R.string.version_update_share),OEMComfig.getAppName(),version);
		new SharePop(_this).show(url,msg,null,null);
	}

	private void setWebView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
			version = bundle.getString("version");
			if(bundle.getBoolean("hideBtn")){
				findViewById(R.id.version_update_btn).setVisibility(View.GONE);
				findViewById(R.id.version_update_line).setVisibility(View.GONE);
			}
		}
		view_title = (TextView) findViewById(R.id.toolbar_title);
		// An empty default keeps the title from reading "null" when no version extra was passed.
		if (version == null) {
			version = "";
		}
		view_title.setText(version+getString(R.string.version_update_intro_title));

		if (!NetworkUtils.isNetConnected(_this)) {
			hideProgressBar();
			Util.toast(_this, R.string.network_error);
		} else {
			myWebView = (MyWebView) findViewById(R.id.mywebview);
			showProgressBar();
			myWebView.setVisibility(View.INVISIBLE);
			MyWebChromeClient mwcc = new MyWebChromeClient(_this) {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// The view is revealed only at full progress, so a partly loaded page is never
					// shown.
					if (newProgress == 100) {
						isLoadOver = true;
						VersionActivity.this.hideProgressBar();
						VersionActivity.this.myWebView.setVisibility(View.VISIBLE);
					}
					super.onProgressChanged(view, newProgress);
				}
			};
			myWebView.setMyWebChromeClient(mwcc);
			// Hands the url and a JavaScriptInterface to the base activity's setWebView, which
			// does the actual loading.
			super.setWebView(this.url, new JavaScriptInterface());
		}
	}

	/**
	 * Adds nothing to BaseJSInterface, so the page reaches only what the base class exposes.
	 */
	class JavaScriptInterface extends BaseJSInterface {

		public JavaScriptInterface() {
		}

	}

}
