/*
 * Hosts the registration web page in a WebView and exposes two static helpers that take the
 * activity: one opens a third-party sign-up dialog, the other arms a one-shot back navigation. The
 * back key normally leaves the screen; after setCanGoBack it instead steps the WebView back once
 * and clears the flag.
 */
package com.sytavia.manager.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.custom.AlertDialogBuilder;

public class RegisterActivity extends WebViewActivity {
	AlertDialogBuilder dialog;
	/**
	 * One-shot flag: set by setCanGoBack, cleared by the next back key release that uses it.
	 */
	boolean canGoBack = false;
	
	/** 显示第三方账号注册对话框 */
	static void showThirdPartyDialog(RegisterActivity activity) {
		// All three buttons share the single clickListener; the built dialog is stored in the
		// dialog field, replacing any earlier one.
		View view = (LinearLayout) LayoutInflater.from(activity.context).inflate(R.layout.register_dialog, null);
		Button wxButton = (Button) view.findViewById(R.id.register_dialog_wx);
		Button sinaButton = (Button) view.findViewById(R.id.register_dialog_sina);
		Button tencentButton = (Button) view.findViewById(R.id.register_dialog_tencent);
		wxButton.setOnClickListener(activity.clickListener);
		sinaButton.setOnClickListener(activity.clickListener);
		tencentButton.setOnClickListener(activity.clickListener);
		activity.dialog = new AlertDialogBuilder(activity.context).setView(view);
		activity.dialog.show();
	}
	
	static void setCanGoBack(RegisterActivity activity) {
		activity.canGoBack = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.register);
		
		// Set before loadPageWithHandler so the inherited field points at this layout's WebView
		// when the page loads.
		webView = (WebView)findViewById(R.id.register_webview);
		super.loadPageWithHandler("page2/register/register", new RegisterWebCallback(this));
	}
	/**
	 * Field initialisers run during construction, before onCreate, so clickListener exists before
	 * the dialog can be shown.
	 */
	View.OnClickListener clickListener = new RegisterClickListener(this);

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first back release counts; repeat events fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(canGoBack){
				// Returning true consumes the key so the activity stays open.
				webView.goBack();
				
				canGoBack = false;
				return true;
			}else
				return super.onKeyUp(keyCode, event);
		}
		return super.onKeyUp(keyCode, event);
	}
}
