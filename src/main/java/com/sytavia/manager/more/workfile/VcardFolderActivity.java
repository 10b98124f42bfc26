/*
 * Shows the card-holder web page with a toolbar text button that toggles edit mode, and keeps the
 * button label in step with the page. A tap runs "editList" when the label reads edit and
 * "complete" otherwise. The page reports its state back through setRightTopStatus and hides the
 * button through setHasNoCards when there are no cards. Card details open VcardActivity, and phone
 * numbers are dialled or texted through IntentAction. Any RESULT_OK from a launched screen reloads
 * the page.
 */
package com.sytavia.manager.more.workfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.more.vcard.VcardActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.Util;

public class VcardFolderActivity extends BaseActivity {
	/**
	 * Toolbar text button. Its label is the only record of edit mode and is compared against
	 * R.string.edit on each tap.
	 */
	private TextView view_menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		init();
		setWebView();
	}

	private void init() {
		((TextView) findViewById(R.id.toolbar_title))
				.setText(R.string.workfile_tab_vcard);
		view_menu = (TextView) findViewById(R.id.toolbar_btn_text);
		view_menu.setText(R.string.edit);
		 }


	@Override
	public void sendButtonClick(View _view) {
		String buttonStatus = view_menu.getText().toString();
		// When the label reads edit, editing starts and the label shows delete. Any other label
		// asks the page to "complete", and the label goes back to edit only when the page calls
		// setRightTopStatus.
		if (buttonStatus.equals(getString(R.string.edit))) {
			runJs("editList");
			view_menu.setText(R.string.delete);
		} else {
			runJs("complete");
		}
	}


	private void setWebView() {
		super.setWebView("page2/workfile/cardholder", new JavaScriptInterface());
		setLoadingBgWhite();
	}

	@Override
	public void reloadData() {
		runJs("reloadData");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			reloadData();
		}
	}
	// --------------------交互

	class JavaScriptInterface extends BaseJSInterface {
		/**
		 * Only the exact string "true" means editing; isDeletable is not used.
		 */
		@JavascriptInterface
		public void setRightTopStatus(final String isEditing,
				final String isDeletable) {
			// Bridge methods are not called on the UI thread, so the view change is posted through
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				public void run() {
					if ("true".equals(isEditing)) {
						view_menu.setText(R.string.delete);
					} else {
						view_menu.setText(R.string.edit);
					}
				}
			});
		}

		@JavascriptInterface
		public void setHasNoCards(final String hasNoCards) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Any value other than the exact string "true", including null, keeps the
					// button visible.
					if (!"true".equals(hasNoCards)) {
						view_menu.setVisibility(View.VISIBLE);
					} else {
						view_menu.setVisibility(View.GONE);
					}
				}
			});
		}

		@JavascriptInterface
		public void showCardDetails(final String empId, final String userId,
				String isMine, String name, String coprId) {
			// An isMine value of "true", in any letter case, marks the card as the user's own.
			boolean isOperator = "true".equalsIgnoreCase(isMine)
					|| isMine == (Object) true;
			// A card from another company is never opened as operator, even when marked as own.
			if(!LoginSession.getInstance().getCorpId().equals(coprId))
			{   
				isOperator=false;
			}
			Intent intent = new Intent(activity, VcardActivity.class);

			// userId goes in as "empId" when present, and empId goes in as "bookId" when it
			// differs from userId. For example, empId "b7" and userId "u1" send both; equal values
			// send only "empId".
			if (!Util.isEmptyOrNullJSString(userId)) {
				intent.putExtra("empId", userId);
			}
			if (empId!=null&&!empId.equals(userId)) {
				intent.putExtra("bookId", empId);
			}
			intent.putExtra("name", name);
			intent.putExtra("isOperator", isOperator);
			intent.putExtra("corpId", coprId);
			activity.startActivity(intent);
			activity.animationRightToLeft();
		}

		@JavascriptInterface
		public void callPhone(final String mobel) {
			IntentAction action = new IntentAction();
			action.sendCall(activity, mobel);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void sendSMS(final String mobel) {
			IntentAction action = new IntentAction();
			action.sendSms(activity, mobel);
			animationRightToLeft();
		}
	}
}
