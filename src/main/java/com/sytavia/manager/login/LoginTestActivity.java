/*
 * Shows the test login screen, clears the inherited login flag on creation, and starts a LoginTest
 * fast login when the enter button is clicked.
 */
package com.sytavia.manager.login;

import android.os.Bundle;
import android.view.View;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;

public class LoginTestActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_test);
		isLogined=false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void enterTestClick(View v)
	{
		new LoginTest(this).login();
	}
}
