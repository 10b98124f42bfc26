/*
 * Hosts the customer statistics web page and lets it open four statistic screens through methods
 * exposed to its JavaScript. Each method starts its activity and plays the right-to-left
 * transition.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;

/**
 * 客户统计
 */
public class StatisticsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_statistics);
		setWebView();
	}

	private void setWebView() {
		super.setWebView("page2/customer/statistics/statistics",new JavaScriptInterface());
	}

	class JavaScriptInterface extends BaseJSInterface {
		public JavaScriptInterface() {
			super();
		}
		@JavascriptInterface
		public void stepToTotalStatistic() {
			Intent intent = new Intent(activity,StatisticsTotalActivity.class);
			startActivity(intent);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void stepToPersonalStatistic() {
			Intent intent = new Intent(activity,StatisticsPersonalActivity.class);
			startActivity(intent);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void stepToSaleStatistic() {
			Intent intent = new Intent(activity, StatisticsSaleActivity.class);
			startActivity(intent);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void stepToTypeStatistic() {
			Intent intent = new Intent(activity, StatisticsTypeActivity.class);
			startActivity(intent);
			animationRightToLeft();
		}
	}
}
