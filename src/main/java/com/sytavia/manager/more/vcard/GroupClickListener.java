/*
 * Click handler for department or group rows. Clicks are ignored while a load is running;
 * otherwise the handler stores the clicked row's id as currentTag, switches to the matching member
 * tab and starts a new ContactLoader.
 */
package com.sytavia.manager.more.vcard;

import android.view.View;

/**
 * A department or group row (its view id is the row position) opens that list's members.
 */
public class GroupClickListener implements View.OnClickListener {
	private AddressBookActivity activity;
	private int pageType;

	public GroupClickListener(AddressBookActivity activity, int pageType) {
		this.activity = activity;
		this.pageType = pageType;
	}

	@Override
	public void onClick(View v) {
		if (activity.searching)
			return;
		// Only the DEPART ordinal reads departList; any other pageType reads groupList.
		if (pageType == ContactTab.DEPART.ordinal()) {
			activity.currentTag = activity.departList.get(v.getId()).getId();
			activity.currentTab = ContactTab.DEPARTMEMBER;
		} else {
			activity.currentTag = activity.groupList.get(v.getId()).getId();
			activity.currentTab = ContactTab.GROUPMEMBER;
		}
		new ContactLoader(activity, (byte) 0).load(activity.currentTab);
	}
}
