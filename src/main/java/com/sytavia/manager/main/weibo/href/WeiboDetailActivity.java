/*
 * Shows one Weibo post in a web page. onCreate reads the post id from the intent extras and loads
 * the details page with that id as its query. When a child screen returns RESULT_OK for request 1,
 * the page's reloadData script runs.
 */
package com.sytavia.manager.main.weibo.href;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.WeiboJSInterface;

/**
 * 微博详情
 * 
 */
public class WeiboDetailActivity extends BaseActivity {
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.href_weibo_detail);

		Bundle b = getIntent().getExtras();
		id = b.getString("id");
		
		setWebView();
	}

	/**
	 * 微博详情的HTML加载
	 */
	private void setWebView() {
		super.setWebView("page2/weibo/details", new JavaScriptInterface(), "id=" + id);
		
		setLoadingBgWhite();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			runJs("reloadData");
		}
	}

	/**
	 * 微博详情的js交互接口
	 * 
	 */
	class JavaScriptInterface extends WeiboJSInterface {
		@JavascriptInterface
		public void stepToDetail(String _id, String type) {
			// Opens the target unless it is a Weibo whose id matches this screen's, so tapping the
			// current post inside its own page does nothing.
			if (!"Weibo".equals(type) || WeiboDetailActivity.this.id == null || !WeiboDetailActivity.this.id.equals(_id))
				super.stepToDetail(_id, type);
		}
	}
}
