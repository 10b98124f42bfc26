/*
 * Hosts a web form that either creates a record, when no usable id was passed, or updates the one
 * with that id. The id decides both the toolbar title and whether the page query is empty or "id="
 * plus the id. saveButtonClick hands "saveSignUp" to runJs, so validation and saving happen in the
 * page. The back key always asks before discarding. Child screens that return RESULT_OK reload the
 * form unless RequestCode.continueCode accepts their request code.
 */
package com.sytavia.manager.more.signup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.RequestCode;
import com.sytavia.manager.tool.util.Util;

public class EditActivity extends BaseActivity {
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_edit);

		init();
		setWebView();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("id")) {
			id = bundle.getString("id");
		}

		TextView view_title = (TextView) findViewById(R.id.toolbar_title);
		// Uses isEmptyOrNullJSString rather than a plain empty check, so whatever that helper
		// counts as empty also selects the add title and the empty query.
		if (Util.isEmptyOrNullJSString(id)) {
			view_title.setText(R.string.sign_add_title);
		} else {
			view_title.setText(R.string.sign_update_title);
		}
	}

	private void setWebView() {
		JavaScriptInterface javascriptInterface = new JavaScriptInterface();
		super.setWebView("page2/signup/operation", javascriptInterface,
				Util.isEmptyOrNullJSString(id) ? "" : "id=" + id);

		setLoadingBgDefault();
	}

	public void saveButtonClick(View view) {
		runJs("saveSignUp");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Unlike AddActivity, the prompt appears even when nothing was typed, because the form's
		// state lives in the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			new MyAlertDialog(this).setTitle(R.string.toast)
					.setMessage(R.string.is_cancel_edit)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							finish();
							animationLeftToRight();
						}
					}).setNegativeButton(R.string.cancel, null).show();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// Request codes that continueCode accepts keep the current form; any other successful
			// result reloads it with the same query as onCreate.
			if (!RequestCode.continueCode(requestCode)) {
				loadUrlByType("page2/signup/operation",
						Util.isEmptyOrNullJSString(id) ? "" : "id=" + id);
			}
		}
	}

	class JavaScriptInterface extends BaseJSInterface {

		@JavascriptInterface
		public void openCheckRepeat(String name) {
		}

		@JavascriptInterface
		public void updateImage(final String beforeCB, final String afterCB,
				final String errorCB, String paths) {
			// Forwards the page's three callback names and the paths to updateImageBase, passing
			// true and null for the remaining arguments.
			updateImageBase(beforeCB, afterCB, errorCB, paths, null, null,
					true, null);
		}
	}

}
