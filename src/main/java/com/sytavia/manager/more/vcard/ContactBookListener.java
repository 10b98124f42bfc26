/*
 * Handler that turns a message carrying a BookPersonEntity into opening that person's card. The
 * static openCard is also used by PersonAdapter for row clicks.
 */
package com.sytavia.manager.more.vcard;

import android.content.Intent;
import android.os.Message;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.entity.vcard.BookPersonEntity;
import com.sytavia.manager.tool.custom.ChatListener;
import com.sytavia.manager.tool.util.RequestCodes;

/**
 * Opens the card of the person in the message; coming back refreshes the frequent contacts.
 */
public class ContactBookListener extends ChatListener {
	private AddressBookActivity activity;

	public ContactBookListener(BaseActivity owner, AddressBookActivity activity) {
		super(owner);
		this.activity = activity;
	}

	@Override
	protected void dealMsg(Message msg) {
		openCard(activity, (BookPersonEntity) msg.obj);
	}

	/**
	 * The card screen gets the person's operator flag, name, and employee, book and corp ids, plus
	 * the caller's class. It is started for REFRESH_OFTEN_CONTACT so that AddressBookActivity can
	 * refresh the frequent list when it comes back.
	 */
	static void openCard(AddressBookActivity activity, BookPersonEntity person) {
		Intent intent = new Intent(activity, VcardActivity.class);
		intent.putExtra("isOperator", person.isIsOperator());
		intent.putExtra("name", person.getName());
		intent.putExtra("empId", person.getEmployeeId());
		intent.putExtra("bookId", person.getId());
		intent.putExtra("corpId", person.getCorpId());
		intent.putExtra("class", AddressBookActivity.class.getName());
		activity.startActivityForResult(intent, RequestCodes.REFRESH_OFTEN_CONTACT);
		activity.applyForwardTransition();
	}
}
