/*
 * Shows sales statistics for one record with a date picker. onCreate takes the record id and name
 * from the intent and titles the toolbar. It then sets up a DatePickerHelper that reports picks to
 * a SaleDatePickCallback, and loads the sale detail page with "id=<id>" as its query. Key releases
 * are offered to the picker first, and only unhandled ones reach the superclass.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.custom.DatePickerHelper;

/**
 * 销售统计详情页面
 * 
 */
public class StatisticsSaleDetailActivity extends
		WebViewActivity {

	private String recordId = "";

	/**
	 * Created in onCreate and used by onKeyUp without a null check.
	 */
	private DatePickerHelper datePicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customer_statistics_sale_detail);

		Bundle bundle = this.getIntent().getExtras();
		String name = "";
		if (bundle != null) {
			recordId = bundle.getString("id");
			name = bundle.getString("name");
		}

		TextView title = (TextView) findViewById(R.id.toolbar_title);
		if (CommonUtil.isEmpty(name))
			title.setText(R.string.statistics_sale_title);
		else
			title.setText(name);

		// The helper is built from the inherited activity reference and set up once, before the
		// web view is loaded.
		datePicker = new DatePickerHelper(activity, new SaleDatePickCallback(
				this));
		datePicker.setup();

		webView = (WebView) findViewById(R.id.customer_statistics_webView);
		super.setupAndLoad("page2/customer/statistics/saleDetail",
				new SaleDetailCallback(this), "id=" + recordId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Overridden only to delegate, so result handling stays with the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true when the picker handles the key keeps the superclass from processing it
		// as well.
		if (datePicker.handleKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
