/*
 * Screen that lists who signed up for one sign-up. It loads the page2/signup/member web page with
 * the plain BaseJSInterface and passes the intent's "id" extra as the query id.
 */
package com.sytavia.manager.more.signup;

import android.os.Bundle;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;

/**
 * The people who signed up for one sign-up ("id" extra), shown by the member list page.
 */
public class MemberActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		((TextView) findViewById(R.id.toolbar_title)).setText(R.string.signup_member_title);
		// A missing extra turns the query into "id=null" through string concatenation.
		super.setWebView("page2/signup/member", new BaseJSInterface(), "id=" + getIntent().getStringExtra("id"));
		setLoadingBgDefault();
	}
}
