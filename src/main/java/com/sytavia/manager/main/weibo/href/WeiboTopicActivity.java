/*
 * Shows a Weibo topic page. The title is the "text" extra with every # removed and trimmed, then
 * wrapped in one pair of # marks. The page loads with the "id" extra. A child screen that returns
 * RESULT_OK for request 1 makes the page reload its data.
 */
package com.sytavia.manager.main.weibo.href;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.WeiboJSInterface;

/**
 * 微博话题
 * 
 */
public class WeiboTopicActivity extends BaseActivity {
	private String topicName = "";
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.href_weibo_detail);
		
		Bundle b = getIntent().getExtras();
		topicName = b.getString("text").replaceAll("#", "").trim();
		id = b.getString("id");
		
		TextView textView_title = (TextView) findViewById(R.id.toolbar_title);
		textView_title.setText("#" + topicName + "#");

		setWebView();
	}

	/**
	 * 话题页面的HTML加载与Js接口
	 */
	private void setWebView() {
		super.setWebView("page2/weibo/topic", new JavaScriptInterface(), "id=" + id);
		
		setLoadingBgWhite();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			runJs("reloadData");
		}
	}

	/**
	 * 微博话题的Js接口
	 */
	class JavaScriptInterface extends WeiboJSInterface {
		@JavascriptInterface
		public void detailsProxy(String text) {
			// Normalises the text the same way as onCreate, so "#news# " and "news" both match the
			// open topic. Only a different topic starts WeiboStepActivity, which gets the text
			// unchanged.
			String name = text.replaceAll("#", "").trim();
			
			if (!name.equals(topicName)) {
				Intent i = new Intent(activity, WeiboStepActivity.class);
				i.putExtra("name", text);
				activity.startActivity(i);
				setAnimationRight();
			}
		}
	}
}
