/*
 * Shows the per-category statistics web page with a date menu. It overrides runJs to remember the
 * last period sent to the page's "filterchange" function. When the page calls
 * stepToTypeStatisticDetail, the detail screen gets the category id and name together with that
 * stored (type, date) pair. The title menu switches to the total, personal or sale screens.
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

public class StatisticsTypeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_statistics_date);
		
		init();
		
		setWebView();
	}
	
	private ArrowButton view_title;
	
	private void init(){
		view_title=(ArrowButton)findViewById(R.id.toolbar_title);
		view_title.setTitle(R.string.statistics_type_title);
		
		new DateMenuView(this).show();
	}
	
	private void setWebView(){
		super.setWebView("page2/customer/statistics/categorylist", new JavaScriptInterface());
	}
	
	// The period (type, date) the date menu last sent the page, handed on to the detail.
	private String[] period = {"y", ""};

	/**
	 * Every call to the page passes through here, so the period stays in step with what the page
	 * is currently filtering on.
	 */
	@Override
	public void runJs(String function, String... args) {
		// Only "filterchange" replaces period, and the args array is kept as given. Its first two
		// elements are read later as type and date, so that call is expected to carry at least two
		// values.
		if ("filterchange".equals(function))
			period = args;
		super.runJs(function, args);
	}

	class JavaScriptInterface extends BaseJSInterface{
		@JavascriptInterface
		public void stepToTypeStatisticDetail(String id,String name){
			Intent intent=new Intent(_this, StatisticsTypeDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			// Before any filterchange call, the default "y" is sent as the type and "" as the
			// date.
			intent.putExtra("type", period[0]);
			intent.putExtra("date", period[1]);
			startActivity(intent);
			animationRightToLeft();
		}
	}
	
	public void typeButtonClick(View v){
		new MenuCheckPop(_this,view_title,getResources().getStringArray(R.array.statistics_title),new MenuCheckPop.CallBack() {			
			@Override
			public void callback(int which) {
				Class goClass=null;
				// Index 2 and any index outside 0, 1 and 3 leave goClass null, so nothing is
				// started.
				switch (which) {
				case 0:
					goClass=StatisticsTotalActivity.class;
					break;
				case 1:
					goClass=StatisticsPersonalActivity.class;
					break;
				case 3:
					goClass=StatisticsSaleActivity.class;
					break;
				}
				if(goClass!=null){
					Intent intent=new Intent(_this, goClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					animationRightToLeft();
				}
			}
		}).setAutoWidth(2).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the base class; no request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
