/*
 * Runs on the handler's thread after BookLoadThread has stored bookData, so the list is built only
 * once the data exists. The empty view shows when no contact has a number.
 */
package com.sytavia.manager.main.item;

import android.os.Message;
import android.widget.ListView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.my.set.InviteJoinAdapter;
import com.sytavia.manager.tool.custom.ChatListener;

/**
 * Shows the loaded contacts of InviteJoinBookActivity, each with a button that sends the
 * invitation by SMS.
 */
public class BookHandler extends ChatListener {
	private InviteJoinBookActivity activity;

	public BookHandler(BaseActivity baseActivity, InviteJoinBookActivity activity) {
		super(baseActivity);
		this.activity = activity;
	}

	@Override
	protected void dealMsg(Message msg) {
		activity.hideLoading();
		BookDataHolder data = activity.bookData;
		ListView listView = (ListView) activity.findViewById(android.R.id.list);
		listView.setEmptyView(activity.findViewById(R.id.listview_empty));
		// The adapter gets the record to mark contacts already invited, and the text it sends.
		listView.setAdapter(new InviteJoinAdapter(activity, data.contacts, data.record, data.shareText));
	}
}
