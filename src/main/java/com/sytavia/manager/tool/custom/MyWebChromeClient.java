package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sytavia.manager.R;

/**
 * Chrome client of the app's web views: page alert and confirm boxes show as the app's dialogs.
 */
public class MyWebChromeClient extends WebChromeClient {
	protected Activity activity;
	/** set by screens once the page has loaded */
	public boolean isLoadOver = false;

	public MyWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		if (activity == null || activity.isFinishing()) {
			return false;
		}
		new MyAlertDialog(activity).setTitle(R.string.toast).setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		if (activity == null || activity.isFinishing()) {
			return false;
		}
		new MyAlertDialog(activity).setTitle(R.string.toast).setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNegativeButton(R.string.abolish, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				}).show();
		return true;
	}
}
