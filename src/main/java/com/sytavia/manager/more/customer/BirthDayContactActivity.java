/*
 * Shows the contact list page loaded with the query "birthday=3" under a fixed title. The page can
 * open a contact's detail screen or a mail composer through the bridge, and an OK result with data
 * makes the page reload.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.IntentAction;

public class BirthDayContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);

		TextView view_title = ((TextView) findViewById(R.id.toolbar_title));
		view_title.setText(R.string.customer_birthday);
		setWebView();
	}

	private void setWebView() {
		super.setWebView("page2/customer/contact/list",
				new JavaScriptInterface(), "birthday=3");
		setLoadingBgWhite();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			// Runs the page function named "realodData"; the name must match the one the page
			// defines.
			runJs("realodData");
		}
	}

	class JavaScriptInterface extends BaseJSInterface {
		@JavascriptInterface
		public String getSearchKey(){
			return "";
		}
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void showContactDetails(String contactId, String name) {
			Intent i = new Intent(activity, ContactDetailActivity.class);
			i.putExtra("contactId", contactId);
			i.putExtra("name", name);
			// The detail screen gets this class name to address the result it returns.
			i.putExtra("class", activity.getClass().getName());
			startActivityForResult(i, 0);
			animationRightToLeft();
		}
		@JavascriptInterface
		public void openMail(String email) {
			// IntentAction builds and starts the mail intent for the given address.
			new IntentAction().sendMail(activity, email);
			animationRightToLeft();
		}

	}

}
