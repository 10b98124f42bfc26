/*
 * Bridge for the contact list web page of one inter-unit customer. The activity is held twice:
 * once in the inherited field, and once as act, typed as InterunitContactActivity so searchEdit
 * can be reached.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;
import com.sytavia.manager.tool.util.IntentAction;

/**
 * Page object of contact/list under one customer, as ContactActivity's: opens a contact, writes
 * a mail and gives the search text.
 */
public class InterunitContactListCallback extends JsInterface {
	private InterunitContactActivity act;

	public InterunitContactListCallback(InterunitContactActivity activity) {
		this.activity = activity;
		act = activity;
	}

	/**
	 * The detail's result (delete or update) comes back to InterunitContactActivity.
	 */
	@JavascriptInterface
	public void showContactDetails(String contactId, String name) {
		Intent intent = new Intent(act, ContactDetailActivity.class);
		intent.putExtra("contactId", contactId);
		intent.putExtra("name", name);
		// The "class" extra names the caller for ContactDetailActivity, and request code 0 sends
		// its answer back to this activity's onActivityResult.
		intent.putExtra("class", act.getClass().getName());
		act.startActivityForResult(intent, 0);
		act.applyForwardTransition();
	}

	@JavascriptInterface
	public void openMail(String email) {
		new IntentAction().sendMail(act, email);
	}

	@JavascriptInterface
	public String getSearchKey() {
		// Trimmed so leading or trailing spaces do not change what the page searches for.
		return act.searchEdit.getText().toString().trim();
	}
}
