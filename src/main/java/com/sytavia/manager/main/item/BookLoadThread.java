/*
 * Runs off the main thread, writes bookData on the activity and only then sends message 0, so
 * BookHandler always finds the holder set. A failing contacts query leaves an empty list rather
 * than ending the thread, so the screen still loads.
 */
package com.sytavia.manager.main.item;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.ContactBookEntity;
import com.sytavia.manager.tool.util.DataIO;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.UserSession;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;

/**
 * Reads the phone's contacts with a number, marks those invited before and builds the invitation
 * text, as the invite screen of the settings does; then tells the activity's handler.
 */
public class BookLoadThread extends Thread {
	private InviteJoinBookActivity activity;

	public BookLoadThread(InviteJoinBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BookDataHolder holder = new BookDataHolder();
		String record = new DataIO().getInviteRecord();
		// An empty record becomes a single comma, so the lookup of ",number," below simply finds
		// nothing.
		holder.record = record == null || record.trim().length() == 0 ? "," : record.trim();
		holder.shareText = activity.getString(R.string.invite_join_tag, UserSession.getInstance().getName(),
				OEMComfig.getAppName()) + InviteJoinActivity.buildInviteUrl();
		holder.contacts = new ArrayList<ContactBookEntity>();
		try {
			Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY }, null, null,
					Phone.SORT_KEY_PRIMARY);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String number = cursor.getString(1);
					// Rows without a number are skipped; a contact with several numbers gives one
					// row for each.
					if (TextUtils.isEmpty(number))
						continue;
					ContactBookEntity entity = new ContactBookEntity();
					entity.setName(cursor.getString(0));
					entity.setNumber(number);
					// invitations are recorded by number
					entity.setContactId(number);
					String letter = cursor.getString(2);
					// First character of the sort key, upper-cased, or '#' when there is none.
					entity.setFirstLetter(Util.isEmptyOrNullString(letter) ? "#" : letter.substring(0, 1).toUpperCase());
					// Matched with commas on both sides, so one number cannot match inside a
					// longer one, e.g. 123 inside ",51234,".
					entity.setUsed(holder.record.indexOf("," + number + ",") != -1);
					holder.contacts.add(entity);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		activity.bookData = holder;
		activity.listener.sendEmptyMessage(0);
	}
}
