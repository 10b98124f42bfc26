/*
 * Shows the personal statistics detail for one record in a web view. It reads id, name, date and
 * type from the intent and titles the toolbar with the name, or a fixed string when the name is
 * empty. The date is normalised to yyyy-MM-dd, and the three values are passed to the page as
 * query parameters.
 */
package com.sytavia.manager.more.customer;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.util.CommonUtil;

import java.util.Date;

/**
 * 个人统计详情页面
 * 
 */
public class StatisticsPersonalDetailActivity extends WebViewActivity {

	private String recordId = "";

	private String date = "";
	private String type = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.toolbar_webview);

		Bundle bundle = this.getIntent().getExtras();
		String name = "";
		if (bundle != null) {
			recordId = bundle.getString("id");
			name = bundle.getString("name");
			date = bundle.getString("date");
			type = bundle.getString("type");
		}

		TextView title = (TextView) findViewById(R.id.toolbar_title);
		if (CommonUtil.isEmpty(name))
			title.setText(R.string.statistics_personal_title);
		else
			title.setText(name);

		// When parseDate returns null, today's date is used instead, so a yyyy-MM-dd value is
		// always sent.
		Date _date = CommonUtil.parseDate(date);
		if (_date == null)
			_date = new Date();
		date = CommonUtil.formatDate(_date, "yyyy-MM-dd");

		webView = (WebView) findViewById(R.id.webview);

		// Values are concatenated without encoding. For example, id "7" and type "2" give
		// "id=7&date=<yyyy-MM-dd>&type=2".
		String params = "id=" + recordId + "&date=" + date + "&type=" + type;
		super.setupAndLoad("page2/customer/statistics/personalDetail",
				new PersonalDetailCallback(this), params);
	}
}
