/*
 * Second step of company sign-up: loads the createcompany2 page with the account chosen in step
 * one, then opens the success or failure screen when the page script reports the outcome. Neither
 * callback calls finish, so this activity stays on the back stack.
 */
package com.sytavia.manager.login;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class CreateAccount2Activity extends BaseActivity {
	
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
		super.onDestroy();
	}

	private void setWebView() {
		CreateAccount2Activity.JavaScriptInterface jsInterface = new CreateAccount2Activity.JavaScriptInterface();

		// The account comes from CreateAccountActivity.configurationData; if the extra is absent,
		// the concatenation sends the text "account=null".
		super.setWebView("page2/login/createcompany2", jsInterface,
				"account=" + getIntent().getStringExtra("account"));
	}

	class JavaScriptInterface extends BaseJSInterface {

		@JavascriptInterface
		public void registerSuccess(String accountNo, String companyName) {
			// The page's account number is passed under the key corpId, which is the key
			// CreateAccountOkActivity reads back.
			Intent iIntent = new Intent(activity, CreateAccountOkActivity.class);
			iIntent.putExtra("corpId", accountNo);
			iIntent.putExtra("companyName", companyName);
			CreateAccount2Activity.this.startActivity(iIntent);
			CreateAccount2Activity.this.animationRightToLeft();
		}

		@JavascriptInterface
		public void registerError(String msg) {
			Intent iIntent = new Intent(activity, CreateAccountErrorActivity.class);
			iIntent.putExtra("msg", msg);
			CreateAccount2Activity.this.startActivity(iIntent);
			CreateAccount2Activity.this.animationRightToLeft();
		}
	}
	
}
