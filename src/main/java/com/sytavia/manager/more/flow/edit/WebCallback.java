/*
 * Bridge for the workflow edit page. Each add call starts a picker under its own request code so
 * that EditActivity can tell the answers apart. closeWindow ends the screen and sets RESULT_OK
 * only when the page asks for the previous screen to refresh.
 */
package com.sytavia.manager.more.flow.edit;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.main.common.ChooseCustomerActivity;
import com.sytavia.manager.main.common.ChooseWorkFlowActivity;
import com.sytavia.manager.tool.js.JsInterface;
import com.sytavia.manager.tool.load.FileUpLoadActivity;

/**
 * Page object of the workflow operation page: opens the pickers whose results EditActivity hands
 * back to the page (1107 customers, 1108 fee or business-trip bills, 1006 attachments) and closes
 * the screen after a save.
 */
public class WebCallback extends JsInterface {
	private EditActivity editActivity;

	public WebCallback(EditActivity activity) {
		editActivity = activity;
	}

	/**
	 * Every picker gets the caller's class name and isMultiple set to true. type is added only
	 * when non-null, so the customer and attachment pickers receive none.
	 */
	private void open(Class<?> cls, String type, int requestCode) {
		Intent intent = new Intent(editActivity, cls);
		intent.putExtra("class", editActivity.getClass().getName());
		intent.putExtra("isMultiple", true);
		if (type != null)
			intent.putExtra("type", type);
		editActivity.startActivityForResult(intent, requestCode);
		editActivity.applyForwardTransition();
	}

	@JavascriptInterface
	public void addCustomer(String data) {
		// The page's data argument is not passed on to the picker.
		open(ChooseCustomerActivity.class, null, 1107);
	}

	@JavascriptInterface
	public void addFee(String data) {
		open(ChooseWorkFlowActivity.class, "fee", 1108);
	}

	@JavascriptInterface
	public void addBusinessTrip(String data) {
		open(ChooseWorkFlowActivity.class, "businesstrip", 1108);
	}

	@JavascriptInterface
	public void addAnnex() {
		open(FileUpLoadActivity.class, null, 1006);
	}

	@JavascriptInterface
	public void closeWindow(boolean isRefreshLast) {
		// Without the flag no result is set, so the previous screen sees a cancelled result.
		if (isRefreshLast)
			editActivity.setResult(Activity.RESULT_OK);
		editActivity.finish();
		editActivity.applyBackTransition();
	}
}
