/*
 * Shows the total statistics detail for one record. The record id and name come from the intent,
 * and the toolbar shows the name or a default title. The total detail page then loads with
 * "id=<id>" as its query.
 */
package com.sytavia.manager.more.customer;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.util.CommonUtil;

/**
 * 总数统计详情页面
 * 
 */
public class StatisticsTotalDetailActivity extends WebViewActivity {
	/**
	 * Stays empty when the intent carries no extras, which gives the query "id=".
	 */
	private String recordId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.toolbar_webview);

		Bundle bundle = this.getIntent().getExtras();
		String name = "";
		if (bundle != null) {
			recordId = bundle.getString("id");
			name = bundle.getString("name");
		}

		TextView title = (TextView) findViewById(R.id.toolbar_title);
		// An empty name falls back to the fixed title resource.
		if (CommonUtil.isEmpty(name))
			title.setText(R.string.statistics_total_title);
		else
			title.setText(name);

		webView = (WebView) findViewById(R.id.webview);

		super.setupAndLoad("page2/customer/statistics/totalDetail",
				new TotalDetailCallback(this), "id=" + recordId);
	}
}
