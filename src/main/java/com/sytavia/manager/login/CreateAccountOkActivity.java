/*
 * Final sign-up screen: shows the createsuccess page for the new company and offers two exits,
 * logging in with the new credentials via ExperienceActivity or opening the invite screen. The
 * cancel button is hidden, its click handler does nothing and a back key-up is consumed, so the
 * page's own actions are the way forward.
 */
package com.sytavia.manager.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.my.set.InviteJoinActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

public class CreateAccountOkActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		isLogined = false;
		((TextView) findViewById(R.id.toolbar_title)).setText(R.string.loading_experience_create_ok);
		setWebView();
		findViewById(R.id.toolbar_btn_cancel).setVisibility(View.GONE);
	}

	private void setWebView() {
		CreateAccountOkActivity.JavaScriptInterface jsInterface = new CreateAccountOkActivity.JavaScriptInterface();
		// Both extras come from CreateAccount2Activity.registerSuccess and are appended without
		// encoding.
		String params="corpId="+getIntent().getStringExtra("corpId")+
	    		"&companyName="+getIntent().getStringExtra("companyName");
		super.setWebView("page2/login/createsuccess", jsInterface,params);
	}
	
	class JavaScriptInterface extends BaseJSInterface {
		
		@JavascriptInterface
		public void openLogin(String corpid, String userid, String pwd) {
			// ExperienceActivity handles register=true in onNewIntent, which the system calls only
			// when it delivers this intent to an existing instance; no intent flags are set here.
			Intent iIntent = new Intent(activity, ExperienceActivity.class);
			iIntent.putExtra("register", true);
			iIntent.putExtra("corp", corpid);
			iIntent.putExtra("user", userid);
			iIntent.putExtra("pwd", pwd);
			CreateAccountOkActivity.this.startActivity(iIntent);
			CreateAccountOkActivity.this.animationRightToLeft();
		}
		
		@JavascriptInterface
		public void inviteJoin(String corpId,String userName) {
			// If either argument fails the check, the call does nothing.
			if (Util.isEmptyOrNullJSString(corpId) || Util.isEmptyOrNullJSString(userName))
				return;
			Intent iIntent = new Intent(activity, InviteJoinActivity.class);
			iIntent.putExtra("corpId", corpId);
			iIntent.putExtra("userName", userName);
			CreateAccountOkActivity.this.startActivity(iIntent);
			CreateAccountOkActivity.this.animationRightToLeft();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only a back release with no repeat is swallowed; all other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
					return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void cancelButtonClick(View v) {
	}
	
}
