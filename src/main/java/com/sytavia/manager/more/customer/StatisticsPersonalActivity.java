/*
 * Shows per-manager statistics in a web page, with a date menu for the period and a title menu for
 * switching to the other statistic screens. runJs is overridden to remember the last
 * "filterchange" arguments. A detail screen opened from the page therefore gets the same period
 * type and date.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.DateMenuView;
import com.sytavia.manager.tool.custom.MenuCheckPop;
import com.sytavia.manager.tool.js.BaseJSInterface;

/** 客户经理统计
 */
public class StatisticsPersonalActivity extends BaseActivity {
	private ArrowButton view_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_statistics_date);
		init();
		setWebView();
	}

	private void init(){
		view_title = (ArrowButton)findViewById(R.id.toolbar_title);
		view_title.setTitle(R.string.statistics_personal_title);
		new DateMenuView(this).show();
	}
	
	public void typeButtonClick(View v){
		// Options follow the order of the statistics_title array: 0 is total, 2 is type and 3 is
		// sale. Option 1 is this screen, so it leaves cls null and nothing starts.
		new MenuCheckPop(_this, view_title , getResources().getStringArray(R.array.statistics_title), new MenuCheckPop.CallBack() {
			@Override
			public void callback(int which) {
				Class<?> cls = null;
				switch(which){
				case 0:
					cls = StatisticsTotalActivity.class;
					break;
				case 1:
					break;
				case 2:
					cls = StatisticsTypeActivity.class;
					break;
				case 3:
					cls = StatisticsSaleActivity.class;
					break;
				}
				if(cls != null){
					Intent intent = new Intent(_this , cls);
					// REORDER_TO_FRONT brings an existing instance of the target screen forward
					// instead of stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					animationRightToLeft();
				}
			}
		}).setAutoWidth(2).show();
	}
	
	// The period (type, date) the date menu last sent the page, handed on to the detail.
	private String[] period = {"y", ""};

	@Override
	public void runJs(String function, String... args) {
		// Only filter changes update period, and every call is still forwarded unchanged to the
		// page.
		if ("filterchange".equals(function))
			period = args;
		super.runJs(function, args);
	}

	private void setWebView() {
		super.setWebView("page2/customer/statistics/personal",new JavaScriptInterface());
	}

	class JavaScriptInterface extends BaseJSInterface {
		public JavaScriptInterface() {
			super();
		}
		
		/**
		 * Opens the person's detail screen.
		 */
		@JavascriptInterface
		public void stepToPersonalDetail(String id ,String name) {
			Intent intent = new Intent(_this, StatisticsPersonalDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			// Until the first filter change, the detail screen gets type "y" and an empty date.
			intent.putExtra("type", period[0]);
			intent.putExtra("date", period[1]);
			startActivity(intent);
			animationRightToLeft();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only delegates to the base class; no result is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
