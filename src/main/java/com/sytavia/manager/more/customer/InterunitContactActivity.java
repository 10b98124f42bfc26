/*
 * Lists the contacts of one unit in a web page and relays edits back to that page. onCreate reads
 * the unit id and name from the intent, titles the toolbar with the name and loads the list with
 * the id as a query parameter. The add button opens EditContactActivity for a result.
 * onActivityResult keeps the returned extras in extrasBundle, then either tells the page to drop
 * the contact or reloads the list. After such a result, releasing the back key hands the contact
 * id and the delete/update flags back as this activity's own result.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.more.customer.edit.EditContactActivity;
import com.sytavia.manager.tool.util.CommonUtil;

/**
 * 单位下的联系人列表
 * 
 */
public class InterunitContactActivity extends WebViewActivity {

	/**
	 * Both ids default to empty and stay so when the intent has no extras. Bundle.getString
	 * returns null for a key that is absent.
	 */
	private String interunitName = "";
	String interunitId = "";

	EditText searchEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.customer_interunit_contact);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			interunitId = bundle.getString("interunitId");
			interunitName = bundle.getString("interunitName");
		}

			searchEdit = (EditText) findViewById(R.id.search_edittext);

		TextView title = (TextView) findViewById(R.id.toolbar_title);
		title.setText(interunitName);

			webView = (WebView) findViewById(R.id.customer_webView);
			// The unit id is sent as the query "interunitId=<id>", so an empty id yields
			// "interunitId=".
			super.setupAndLoad("page2/customer/contact/list",
					new InterunitContactListCallback(this),
					"interunitId=" + interunitId);
	}

	public void addButtonClick(View view) {
		Intent intent = new Intent(this, EditContactActivity.class);
		intent.putExtra("interunitId", interunitId);
		intent.putExtra("interunitName", interunitName);
		intent.putExtra("class", activity.getClass().getName());
		// The request code 0 is never checked in onActivityResult, so any OK result carrying data
		// is handled.
		startActivityForResult(intent, 0);
		applyForwardTransition();
	}

	public void searchButtonClick(View view) {
		// Sends the trimmed search text to the page's "search" function.
		runJavascript("search", searchEdit.getText().toString().trim());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result, or one without data, leaves extrasBundle as it was.
		if (resultCode != RESULT_OK || data == null)
			return;
		extrasBundle = data.getExtras();
		if (extrasBundle != null) {
			String contactId = extrasBundle.getString("contactId");
			// Only the presence of the "delete" key is checked, not its value, and it takes
			// precedence over "update". In that case the contact is removed in the page instead of
			// reloading the list.
			if (extrasBundle.containsKey("delete")) {
				runJavascript("deleteContact",contactId);
			} else if (extrasBundle.containsKey("update")
					|| extrasBundle.containsKey("closeWindow")) {
				// With an empty id the list reloads without a query. For example, id "12" gives
				// "list.html?interunitId=12".
				String url = CommonUtil.isEmpty(interunitId)?"":"?interunitId="+
						interunitId;
				loadUrlWithParams("file:///android_asset/page2/customer/contact/list.html"+url);
			}
		}

	}

	/**
	 * Holds the extras of the last accepted result. It stays null until one arrives, and while it
	 * is null onKeyUp leaves back handling to the superclass.
	 */
	Bundle extrasBundle;

	/**
	 * 按键事件监听
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only a non-repeated back release after a result ends this screen with a result. The
		// superclass still receives the key afterwards.
		if (extrasBundle != null && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, InterunitDetailActivity.class);
			intent.putExtra("interunitId", extrasBundle.getString("interunitId"));
			intent.putExtra("contactId", extrasBundle.getString("contactId"));
			// getBoolean yields false for an absent key, so each flag is forwarded only when it
			// was set to true.
			if (extrasBundle.getBoolean("delete"))
				intent.putExtra("delete", true);
			if (extrasBundle.getBoolean("update"))
				intent.putExtra("update", true);
			setResult(RESULT_OK, intent);
			this.finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
