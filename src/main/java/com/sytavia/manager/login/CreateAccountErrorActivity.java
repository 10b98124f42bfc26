/*
 * Shows the createfail page with the error text from CreateAccount2Activity.registerError; its
 * script interface adds nothing beyond BaseJSInterface.
 */
package com.sytavia.manager.login;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class CreateAccountErrorActivity extends BaseActivity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		isLogined = false;
		((TextView) findViewById(R.id.toolbar_title)).setText(R.string.loading_experience_create_error);
		setWebView();
	}

	private void setWebView() {
		CreateAccountErrorActivity.JavaScriptInterface jsInterface = new CreateAccountErrorActivity.JavaScriptInterface();
		// Encoding keeps characters such as & or = in the message from splitting the query, so
		// "a&b" travels as "a%26b".
		super.setWebView("page2/login/createfail", jsInterface, "msg=" + Uri.encode(getIntent().getStringExtra("msg")));
	}

	class JavaScriptInterface extends BaseJSInterface {
	}

}
