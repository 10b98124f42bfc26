/*
 * Shows the follow-up list page limited by the "days" value passed at launch, with a title menu to
 * switch to another days value. The first load sends the launch value as a query parameter, and
 * later choices re-filter the loaded page through its "filterchange" function. Page callbacks open
 * customer or follow-up detail screens, and an OK result with data re-runs the current filter.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.MenuCheckPop;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class BillTraceStatusInterunitActivity extends BaseActivity{
	
	private ArrowButton view_title;
	/**
	 * Starts as the launch extra and is replaced by each menu choice; refreshHtml sends it to the
	 * page.
	 */
	private String days;
	private String[] daysArray;
	private String[] daysTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_arrow_webview);
		init();
		setWebView();
	}
	//初始化
	private void init(){
		view_title = ((ArrowButton) findViewById(R.id.toolbar_title));
		view_title.setTitle(getIntent().getStringExtra("title"));
		days = getIntent().getStringExtra("days");
		// Paired by index, so the chosen title's position selects the matching days value.
		daysArray = getResources().getStringArray(R.array.customer_days_value);
		daysTitles = getResources().getStringArray(R.array.customer_bill_trace_status);
	}
	
	//刷新HTML
	private void refreshHtml(){
		// Empty strings stand for the mine flag and the state id, since this screen has neither
		// filter.
		runJs("filterchange", "", "" , days);
	}
	
	private void setWebView() {
		// Read straight from the launch intent, so only the first page load uses it.
		String params = "days="+getIntent().getStringExtra("days");
		super.setWebView("page2/customer/billtrace/list",
				new JavaScriptInterface(), params);
		setLoadingBgWhite();
	}
	
	public void typeButtonClick(View v) {
		new MenuCheckPop(_this, view_title,
				daysTitles, new MenuCheckPop.CallBack() {
					
					@Override
					public void callback(int which) {
						days = daysArray[which];
						refreshHtml();
					}
				}).setUpdateTitle(true).show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data != null) {
				// Any OK result that carries data re-filters with the current days value.
				refreshHtml();
			}
		}
	}
	class JavaScriptInterface extends BaseJSInterface{

		@JavascriptInterface
		public String getSearchKey(){
			// The screen has no search bar, so the page always gets an empty keyword.
			return "";
		}
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void stepToDetail(String interunitId, String type) {
			Intent i = new Intent(activity, InterunitDetailActivity.class);
			i.putExtra("interunitId", interunitId);
			startActivityForResult(i, 1104);
			animationRightToLeft();
		}
		
		@JavascriptInterface
		public void showBillTraceDetails(String interunitId,String billTraceId){
			Intent i = new Intent(activity, BillTraceDetailActivity.class);
			i.putExtra("billTraceId", billTraceId);
			i.putExtra("interunitId", interunitId);
			i.putExtra("class", activity.getClass().getName());
			startActivityForResult(i, 1103);
			setAnimationRight();
		}
	}
}
