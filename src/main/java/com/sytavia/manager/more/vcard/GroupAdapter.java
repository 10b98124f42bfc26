/*
 * Thin adapter that reuses ContactBookGroupAdapter for address book rows. The vcard GroupEntity
 * list is copied into a list typed with the contact package's GroupEntity, of which the vcard type
 * must be a subtype, and clicks are registered through setTextListener.
 */
package com.sytavia.manager.more.vcard;

import android.content.Context;

import com.sytavia.manager.entity.vcard.GroupEntity;
import com.sytavia.manager.main.contact.ContactBookGroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Department or group rows of the address book, drawn as in the contact book.
 */
public class GroupAdapter extends ContactBookGroupAdapter {

	public GroupAdapter(Context context, List<GroupEntity> data) {
		super(context, new ArrayList<com.sytavia.manager.entity.contact.GroupEntity>(data));
	}

	/** The listener gets the row, whose view id is its position. */
	public void setOnGroupClickListener(GroupClickListener listener) {
		setTextListener(listener);
	}
}
