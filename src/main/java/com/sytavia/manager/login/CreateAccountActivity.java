/*
 * First step of company sign-up: shows the createcompany1 page and lets its script either hand
 * over the entered account, which opens CreateAccount2Activity, or start listening for a
 * verification SMS. The SMS listener is created once, reused on later calls and unregistered in
 * onDestroy.
 */
package com.sytavia.manager.login;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.more.customer.monitoring.SMSSecurityListener;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class CreateAccountActivity extends BaseActivity {
	
	private SMSSecurityListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		isLogined = false;
		((TextView) findViewById(R.id.toolbar_title)).setText(R.string.loading_experience_create);
		setWebView();
	}

	@Override
	protected void onDestroy() {
		// The listener is null when the page never asked for SMS listening.
		if(listener!=null)
			listener.unregister();
		super.onDestroy();
	}

	private void setWebView() {
		CreateAccountActivity.JavaScriptInterface jsInterface = new CreateAccountActivity.JavaScriptInterface();

		super.setWebView("page2/login/createcompany1", jsInterface);
	}

	class JavaScriptInterface extends BaseJSInterface {

		@JavascriptInterface
		public void configurationData(String account) {
			Intent iIntent = new Intent(activity, CreateAccount2Activity.class);
			iIntent.putExtra("account", account);
			CreateAccountActivity.this.startActivity(iIntent);
			CreateAccountActivity.this.animationRightToLeft();
		}

		@JavascriptInterface
		public void openSmsListener(String cbFunCode) {
			if(CreateAccountActivity.this.listener==null){
				String key = CreateAccountActivity.this.getString(R.string.loading_experience_create_sms);
				// Turns the resource text into a pattern whose six-zero placeholder becomes a
				// digit capture group, so a template like "code 000000" becomes "code (\d*)".
				String regular = key.replace("000000", "(\\d*)");
				// cbFunCode is fixed here when the listener is first created, so later calls keep
				// the first callback.
				CreateAccountActivity.this.listener = new SMSSecurityListener(activity, regular, cbFunCode);
			}
			CreateAccountActivity.this.listener.register();
		}
	}

}
