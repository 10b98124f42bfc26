/*
 * Turns a tap on a group row into a person load for that group: loadContacts with request type 2
 * and the group's id, then the sliding pane closes if it exists.
 */
package com.sytavia.manager.main.msg.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a group shows its persons.
 */
public class ContactGroupClickListener implements AdapterView.OnItemClickListener {
	private MsgContactActivity activity;

	public ContactGroupClickListener(MsgContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// groupList is null until the groups answer arrives. Taps before then, or past its end,
		// are ignored.
		if (activity.groupList == null || position >= activity.groupList.size())
			return;
		activity.loadContacts(2, activity.groupList.get(position).getId(), null);
		if (activity.slidingPane != null)
			activity.slidingPane.closePane();
	}
}
