/*
 * Shows the category statistics detail for one record in a web view. It reads id, name, date and
 * type from the intent, titles the toolbar with the name or a default string, and normalises the
 * date to yyyy-MM-dd. The three values go to "page2/customer/statistics/categoryDetails" as query
 * parameters, handled by a TypeDetailCallback.
 */
package com.sytavia.manager.more.customer;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.util.CommonUtil;

import java.util.Date;

public class StatisticsTypeDetailActivity extends WebViewActivity {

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
			title.setText(R.string.statistics_type_title);
		else
			title.setText(name);

		// A null result from parseDate is replaced by today's date, so the date parameter is never
		// empty.
		Date _date = CommonUtil.parseDate(date);
		if (_date == null)
			_date = new Date();
		date = CommonUtil.formatDate(_date, "yyyy-MM-dd");

		webView = (WebView) findViewById(R.id.webview);

		// Parameters are joined in the order id, date, type without encoding, for example
		// "id=5&date=<yyyy-MM-dd>&type=3".
		String params = "id=" + recordId + "&date=" + date + "&type=" + type;
		super.setupAndLoad("page2/customer/statistics/categoryDetails",
				new TypeDetailCallback(this), params);
	}
}
