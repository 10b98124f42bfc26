/*
 * Entry screen offering to create a company account or to log in; after sign-up it also forwards
 * the new credentials to LoginActivity.
 */
package com.sytavia.manager.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;

public class ExperienceActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_experience);
		isLogined = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Click handler for the layout's buttons: only the create view starts sign-up, and every other
	 * view opens LoginActivity with enterfirst set.
	 */
	public void itemClick(View view) {
		if (view.getId() == R.id.loading_experience_create) {
			Intent iIntent = new Intent(_this, CreateAccountActivity.class);
			startActivity(iIntent);
			animationRightToLeft();
		}

		else {
			Intent iIntent = new Intent(_this, LoginActivity.class);
			iIntent.putExtra("enterfirst", true);
			startActivity(iIntent);
			animationRightToLeft();
		}
	}
	
	// 注册完成后带着账号信息转到登录页
	@Override
	protected void onNewIntent(Intent intent) {
		if (intent.getBooleanExtra("register", false)) {
			Intent iIntent = new Intent(_this, LoginActivity.class);
			// Copies every extra, so corp, user, pwd and register from
			// CreateAccountOkActivity.openLogin arrive unchanged; finish then removes this screen.
			iIntent.putExtras(intent);
			startActivity(iIntent);
			finish();
		}
		super.onNewIntent(intent);
	}
	
}
