/*
 * Shows a web page in an embedded view, using the address passed in the "url" extra. A progress
 * bar stands in front of the page until loading reaches 100, and the page's title goes into the
 * toolbar. The page's script can open a work file's details or an image viewer. When one of those
 * screens returns RESULT_OK, the same url is loaded again.
 */
package com.sytavia.manager.more.vcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.image.ShowMoreImageActivity;
import com.sytavia.manager.more.workfile.WorkFileDetailActivity;
import com.sytavia.manager.tool.custom.MyWebChromeClient;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.Util;

public class CompanyDetailActivity extends BaseActivity {

	private TextView view_title;
	/**
	 * Stays empty when the intent has no extras at all.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		view_title = (TextView) findViewById(R.id.toolbar_title);
		// The toolbar stays blank until the page reports its own title through onReceivedTitle.
		view_title.setText("");
		setWebView();
	}

	private void setWebView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
		}
		myWebView = (MyWebView) findViewById(R.id.mywebview);
		showProgressBar();
		myWebView.setVisibility(View.GONE);
		myWebView.setMyWebChromeClient(new MyWebChromeClient(_this) {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 页面加载完成时隐藏进度条并显示WebView
				if (newProgress == 100) {
					// Only an exact 100 counts as finished; intermediate progress values leave the
					// view hidden.
					isLoadOver = true;
					hideProgressBar();
					myWebView.setVisibility(View.VISIBLE);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				view_title.setText(title);
				super.onReceivedTitle(view, title);
			}
		});
		// The url and the script bridge are handed to the base class's web view setup.
		super.setWebView(url, new JavaScriptInterface());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so a RESULT_OK from either screen opened by the bridge
		// reloads the page behind the progress bar.
		if (resultCode == RESULT_OK) {
			showProgressBar();
			myWebView.setVisibility(View.GONE);
			myWebView.loadUrl(url);
		}
	}

	class JavaScriptInterface extends BaseJSInterface {

		@JavascriptInterface
		public int getScreenWidth() {
			// Converts pixels to density-independent units for the page, e.g. 1080 / 3.0 gives
			// 360; the cast drops any fraction.
			return (int) (GlobalConfig.getScreenWidth() / GlobalConfig
					.getDensity());
		}

		@JavascriptInterface
		public void showWorkFileDetails(String type, String id) {
			Intent intent = new Intent(activity, WorkFileDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", type);
			// The caller's class name goes along so the opened screen can build its result intent
			// for this activity.
			intent.putExtra("class", activity.getClass().getName());
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void showWorkFileForPicture(String data, String index) {
			// 查看更多 的 图片
			Intent intent = new Intent(activity, ShowMoreImageActivity.class);
			intent.putExtra("data", data);
			intent.putExtra("index", Util.toInt(index));
			intent.putExtra("class", activity.getClass().getName());
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}

	}

}
