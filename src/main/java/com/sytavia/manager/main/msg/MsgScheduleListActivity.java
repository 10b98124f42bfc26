/*
 * Shows a schedule list web page with a title and URL parameters taken from the launching intent.
 * It reacts to results from other screens in two ways. A successful result for request code 1003
 * reloads the page. A successful result for request code 1204 either removes a single schedule
 * through JavaScript or reloads the page.
 */
package com.sytavia.manager.main.msg;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.ScheduleJSInterface;

public class MsgScheduleListActivity extends BaseActivity {
	private static int requestCode_update;
	private static int requestCode_detail;
	private String urlParams;

	static {
		// These request codes must match the ones used when the editor or the detail screen is
		// started, or onActivityResult ignores the result.
		requestCode_update = 1003;
		// the code ScheduleJSInterface starts the page's detail with
		requestCode_detail = 1204;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_weibo);
		init();
		setWebView();

	}
	private void init() {
		TextView view_title = (TextView) findViewById(R.id.toolbar_title);

		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("urlParams")) {
			urlParams = extras.getString("urlParams");
		} else {
			urlParams = "";
		}
		if (extras.containsKey("title")) {
			String title = extras.getString("title");
			view_title.setText(title);
		} else {
			view_title.setText(R.string.msg_category_title);
		}
	}
	public void refresh() {
		loadUrlByType("page2/im/schedulelist", urlParams);
	}
	private void setWebView() {
		super.setWebView("page2/im/schedulelist", new JavaScriptInterface(), urlParams);
		setLoadingBgWhite();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, so a cancelled screen leaves the page as it is.
		if (resultCode == RESULT_OK && requestCode == requestCode_update) {
			refresh();
		} else if (resultCode == RESULT_OK && requestCode == requestCode_detail) {
			if (data != null) {
				Bundle extras = data.getExtras();
				String id = extras.getString("id");
				// A delete removes just the row in the page through deleteSchedule with the
				// returned id, which avoids a full reload. An update reloads the whole page
				// instead.
				if (extras.containsKey("delete")) {
					runJs("deleteSchedule", id);
				} else if (extras.containsKey("update")) {

					refresh();
				}
			}
		}
	}

	/**
	 * Inherits the schedule bridge and overrides updateMsgNum with an empty body, so the page's
	 * call to it has no effect here.
	 */
	class JavaScriptInterface extends ScheduleJSInterface {
		@JavascriptInterface
		public void updateMsgNum(){
		}
	}

}
