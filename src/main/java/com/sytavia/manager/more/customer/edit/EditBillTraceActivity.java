/*
 * Adds a bill trace, or updates one when a "billTraceId" extra is given, through a web page. The
 * save button asks the page to run saveBillTrace. The page calls back to open the product or
 * interunit choosers, and their picks are fed back into the page through runJs. closeWindow
 * decides how this screen leaves, depending on whether the record is new and whether the caller
 * asked for a result.
 */
package com.sytavia.manager.more.customer.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.common.ChooseInterunitActivity;
import com.sytavia.manager.main.common.ChooseProductActivity;
import com.sytavia.manager.more.customer.BillTraceActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

public class EditBillTraceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customer_add);

		view_title = (TextView) findViewById(R.id.toolbar_title);
		view_title.setText(R.string.customer_add_bill);

		Bundle getBundle = getIntent().getExtras();
		// Each extra is checked on its own, so any of them may be missing. Missing string extras
		// stay "".
		if (getBundle != null && getBundle.containsKey("interunitId")) {
			interunitId = getBundle.getString("interunitId");
		}
		if (getBundle != null && getBundle.containsKey("billTraceId")) {
			billTraceId = getBundle.getString("billTraceId");
			view_title.setText(R.string.customer_update_bill_trace);
		}
		if (getBundle != null) {
			// getBoolean gives false when "requestBack" is absent.
			requestBack = getBundle.getBoolean("requestBack");
		}
		setWebView();
	}

	private TextView view_title;
	private String interunitId = "";
	private String billTraceId = "";
	private boolean requestBack;

	private void setWebView() {
		JavaScriptInterface jsInterface = new JavaScriptInterface();
		String params = "interunitId=" + interunitId + "&billTraceId="+billTraceId;
		super.setWebView("page2/customer/interunit/addbilltrace", jsInterface, params);
		setLoadingBgDefault();
	}
	
	public void saveButtonClick(View v){
		runJs("saveBillTrace");
	}

	class JavaScriptInterface extends BaseJSInterface {
		@Override
		@JavascriptInterface
		public void closeWindow(boolean isRefreshLast){
			// Only a new record with requestBack false takes the custom path; updates and callers
			// that want a result use the base behaviour. On the custom path, isRefreshLast brings
			// BillTraceActivity forward with "closeWindow" set to true and finishes this screen.
			// Otherwise the screen simply finishes.
			if (Util.isEmptyOrNullString(billTraceId)&&!requestBack) {
				if (isRefreshLast) {
					Intent intent = new Intent(activity, BillTraceActivity.class);
					intent.putExtra("closeWindow", true);
					// REORDER_TO_FRONT reuses the existing BillTraceActivity so it can react to
					// the "closeWindow" extra instead of a new copy being stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					activity.finish();
					animationRightToLeft();
				} else {
					activity.finish();
					animationLeftToRight();
				}
			} else {
				super.closeWindow(isRefreshLast);
			}
		}
		
		/* ********************商品选择开始******************* */
		@JavascriptInterface
		public void openProduct() {
			Intent intent = new Intent(activity, ChooseProductActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			// The request code 1106 matches the product branch in onActivityResult.
			activity.startActivityForResult(intent, 1106);
			animationRightToLeft();
		}

		/* ********************商品选择结束******************* */

		/* ********************往来单位选择开始******************* */
		@JavascriptInterface
		public void openInterunitSelect() {
			Intent intent = new Intent(activity, ChooseInterunitActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			// The request code 1104 matches the interunit branch in onActivityResult.
			activity.startActivityForResult(intent, 1104);
			animationRightToLeft();
		}
		/* ********************往来单位选择结束******************* */
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel or missing data leaves the page's fields unchanged.
		if (data == null || resultCode == RESULT_CANCELED) {
			return;
		}
		// Request codes other than 1106 and 1104 are ignored. The chosen value is passed to the
		// page as the "params" string the chooser returned.
		String params = null;
		if (requestCode == 1106) {// 选择商品
			params = data.getExtras().getString("params");
			runJs("setProductVal", params);
		} else if (requestCode == 1104) {// 选择往来单位
			params = data.getExtras().getString("params");
			runJs("setInterunitVal", params);
		} 
	}
}
