/*
 * Lists sales rankings in a web view under a fixed toolbar title, and opens RankDetailActivity
 * when the page picks one ranking. The refresh button reaches the page through runJs, and the page
 * reaches back through the inner interface.
 */
package com.sytavia.manager.more.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.Util;

public class SaleRankActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);

		TextView title = (TextView) findViewById(R.id.toolbar_title);
		title.setText(R.string.sale_rank);
		
		setWebView();
	}

	private void setWebView() {
		super.setWebView("page2/salepk/salerank", new JavaScriptInterface());
		setLoadingBgDefault();
	}

	/**
	 * The refresh button asks the page to reload through its reloadData function rather than
	 * rebuilding the view.
	 */
	public void refreshButtonClick(View v) {
		runJs("reloadData");
	}

	class JavaScriptInterface extends BaseJSInterface {
		@JavascriptInterface
		public void stepToRankDetail(String type, String name) 
		{
			// type and name become the "type" and "name" extras that RankDetailActivity reads in
			// init; an empty type opens nothing.
			if (!Util.isEmptyOrNullJSString(type)) {
				Intent intent = new Intent(activity, RankDetailActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("name", name);
				startActivity(intent);
				AnimationUtil.setRightToLeft();
			}
		}
	}
}
