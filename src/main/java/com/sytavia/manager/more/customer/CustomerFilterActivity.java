/*
 * Lists customers in a web page whose query string is built from intent extras, either a fixed
 * check type or a day count. init must run before setWebView, because setWebView sends the type +
 * days string that init builds. Picking an entry from the title menu replaces the day filter and
 * reloads the same page. A successful return from the detail screen reloads it with the current
 * filter.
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
import com.sytavia.manager.tool.util.Util;

/**
 * 往来单位-提醒和巡查列表页面
 */
public class CustomerFilterActivity extends BaseActivity {
	private ArrowButton view_title;
	private String[] daysArray;
	private String[] titleArray;
	/**
	 * Query fragment such as "days=7", or empty when the page filters by type.
	 */
	private String days;
	/**
	 * Query fragment such as "state=-1", or empty; it is joined in front of days with no
	 * separator, and init leaves only one of the two non-empty.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_arrow_webview);

		init();
		setWebView();
	}

	// 初始化界面
	private void init() {
		daysArray = getResources().getStringArray(R.array.customer_days_value);
		titleArray = getResources().getStringArray(R.array.customer_connection_status);

		view_title = (ArrowButton) findViewById(R.id.toolbar_title);

		String title = getIntent().getStringExtra("title");
		view_title.setTitle(title);

		type = getIntent().getStringExtra("type");
		// With no type, e.g. days extra "7", the query becomes "days=7". With type "nocontact" it
		// becomes "nocontact=-1", and the title is made unclickable.
		if (Util.isEmptyOrNullJSString(type)) {
			// 如果为提醒，以天数来筛选
			days = getIntent().getStringExtra("days");
			// A missing "days" extra gives the text "days=null" here.
			days = "days=" + days;
			type = "";
		} else {
			// 如果为巡查，则有明确的筛选类型
			days = "";
			type += "=-1";
			view_title.setClickable(false);
		}
	}

	/**
	 * "搜索类型按钮"点击事件
	 * 
	 * @param view
	 */
	public void typeButtonClick(View view) {
		new MenuCheckPop(_this, view_title, titleArray, new MenuCheckPop.CallBack() {

			@Override
			public void callback(int pos) {
				// The menu position indexes both resource arrays, so customer_days_value must list
				// its day counts in the same order as customer_connection_status.
				days = "days=" + daysArray[pos];
				// type still comes first. After a days-mode init it is empty, so the query is just
				// the new days part.
				loadUrlByType("page2/customer/interunit/list2", type + days);
			}
		}).setUpdateTitle(true).show();
	}

	private void setWebView() {
		super.setWebView("page2/customer/interunit/list2", new JavaScriptInterface(), type + days);
		setLoadingBgWhite();
	}

	/**
	 * js交互类
	 */
	class JavaScriptInterface extends BaseJSInterface {

		/**
		 * 打开跟进列表
		 * 
		 * @param timeType
		 *            时间类型
		 * @param interunitId
		 *            往来单位id
		 */
		@JavascriptInterface
		public void openBillTraceList(String timeType, String interunitId) {
			// The interunit id travels as "create" and the page's time type as "days".
			Intent intent = new Intent(activity, BillTraceActivity.class);
			intent.putExtra("create", interunitId);
			intent.putExtra("days", timeType);
			startActivity(intent);
			animationRightToLeft();
		}

		/**
		 * 跳转到往来单位"详情页面"
		 * 
		 * @param interunitId
		 *            往来单位ID
		 * @param timeType
		 *            时间类型
		 */
		@JavascriptInterface
		public void stepToDetail(String interunitId, String timeType) {
			Intent intent = new Intent(activity, InterunitDetailActivity.class);
			intent.putExtra("interunitId", interunitId);
			intent.putExtra("class", activity.getClass().getName());
			// onActivityResult ignores the request code, so any OK result that carries data
			// reloads the list.
			startActivityForResult(intent, 1104);
			animationRightToLeft();
		}
	}

	/**
	 * 处理跳转后返回时，对webview的动作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			// Reuses the same type + days string, so the list keeps its current filter after the
			// reload.
			loadUrlByType("page2/customer/interunit/list2", type + days);
		}
	}
}
