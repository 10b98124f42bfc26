/*
 * Lists records in a web page and filters them through a radio group whose choice is handed to the
 * page's "filterchange". The add button and the page callbacks open EditActivity or DetailActivity
 * for result, passing this class name in "class" so they can send results back here.
 * onActivityResult turns those results into list updates. A "delete" extra removes the row with
 * the returned id, and "update" or "closeWindow" reloads the whole list.
 */
package com.sytavia.manager.more.signup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class SignUpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);

		init();
		setWebView();
	}

	private void init() {
		RadioGroup signGroup = (RadioGroup) findViewById(R.id.sign_radiogroup);
		signGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						boolean isMine = checkedId == R.id.sign_mine;

						// isMine + "" gives the string "true" or "false", which is the only
						// argument passed to filterchange.
						runJs("filterchange", isMine + "");
					}
				});
		// Runs after the listener is attached so that selecting the "mine" button goes through it.
		signGroup.check(R.id.sign_mine);
	}

	private void setWebView() {
		JavaScriptInterface javascriptInterface = new JavaScriptInterface();
		super.setWebView("page2/signup/list", javascriptInterface);

		setLoadingBgDefault();
	}

	public void addButtonClick(View view) {
		Intent intent = new Intent(this, EditActivity.class);
		intent.putExtra("class", getClass().getName());
		startActivityForResult(intent, 0);
		animationRightToLeft();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data or without extras leave the list untouched.
		if (resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String id = bundle.getString("id");
				// "delete" is checked first because DetailActivity.closeWindow sends both "delete"
				// and "closeWindow"; such a result removes the one row instead of reloading.
				if (bundle.containsKey("delete")) {
					runJs("removeLineFromDocument", id);
				} else if (bundle.containsKey("update")
						|| bundle.containsKey("closeWindow")) {
					runJs("reloadData");
				}
			}
		}
	}

	class JavaScriptInterface extends BaseJSInterface {
		@JavascriptInterface
		public void stepToDetail(String id, String signState) {
			Intent intent = new Intent(activity, DetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("class", activity.getClass().getName());
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void showMoreMenu(final String id) {
			new MyAlertDialog(activity).setItems(R.array.sign_edit,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Position 0 of the sign_edit items deletes through the page's
							// SignUpList.deleteSignUp; every other position opens the edit screen
							// for this id.
							if (which == 0) {
								// The id is placed inside single quotes in the script text exactly
								// as the page supplied it.
								String url = "javascript:SignUpList.deleteSignUp('"
										+ id + "')";
								// hand the script to the handler to run it in the web view
								handler.sendMessage(handler.obtainMessage(
										900, url));
							} else {
								Intent intent = new Intent(activity,
										EditActivity.class);
								intent.putExtra("class", activity.getClass()
										.getName());
								intent.putExtra("id", id);
								startActivityForResult(intent, 0);
								animationRightToLeft();
							}
						}
					}).show();
		}
	}

}
