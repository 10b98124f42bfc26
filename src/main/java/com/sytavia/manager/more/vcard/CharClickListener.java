/*
 * Click handler for the letter picker dialog. The clicked view's tag, which must be a String, is
 * returned as the "tag" extra with RESULT_OK, and the dialog screen then closes.
 */
package com.sytavia.manager.more.vcard;

import android.content.Intent;
import android.view.View;

/**
 * A letter of the letter picker (its tag) goes back to the address book as "tag".
 */
public class CharClickListener implements View.OnClickListener {
	private AddressBookDialogActivity activity;

	public CharClickListener(AddressBookDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("tag", (String) v.getTag());
		activity.setResult(AddressBookDialogActivity.RESULT_OK, intent);
		activity.finish();
	}
}
