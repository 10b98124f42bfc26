/*
 * Shows the sales task page in a web view and lets the page open SetTaskActivity to set a task.
 * When that screen returns RESULT_OK, the page reloads, and the refresh button reloads it through
 * the same reloadData function.
 */
package com.sytavia.manager.more.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.AnimationUtil;

public class SaleTaskActivity extends BaseActivity {
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_task);

		setWebView();
	}

	private void setWebView() {
		super.setWebView("page2/salepk/saletask", new JavaScriptInterface());
		setLoadingBgDefault();
	}

	public void refreshButtonClick(View v) {
		runJs("reloadData");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code triggers the reload, since only the result code is checked; the base
		// handler is not called.
		if (resultCode == RESULT_OK)
		{
			runJs("reloadData");
		}
	}

	class JavaScriptInterface extends BaseJSInterface{
		@JavascriptInterface
		public void setTask()
		{
			Intent intent = new Intent(activity, SetTaskActivity.class);
			// The caller's class name travels with request code 0, which the result handler above
			// never inspects.
			intent.putExtra("class", activity.getClass().getName());
			startActivityForResult(intent, 0);
			AnimationUtil.setRightToLeft();
		}
	}
}
