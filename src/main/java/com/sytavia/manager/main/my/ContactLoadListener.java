/*
 * UI-side handler for the contact answer of SettingContactActivity. hideLoading and finishLoading
 * run for every message, errors included. A success with a null obj leaves contact unchanged and
 * shows nothing new.
 */
package com.sytavia.manager.main.my;

import android.os.Message;

import com.sytavia.manager.entity.my.ContactEntity;
import com.sytavia.manager.tool.custom.ChatListener;

/**
 * Gets the answer of EmployeeInfoLoader (what 0: the contact entity, -1: the error), shows it and
 * ends the loading state of the screen.
 */
class ContactLoadListener extends ChatListener {
	private SettingContactActivity activity;

	ContactLoadListener(SettingContactActivity context, SettingContactActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void dealMsg(Message msg) {
		activity.hideLoading();
		if (msg.what == -1) {
			showErrorMsg(msg);
		} else if (msg.obj != null) {
			activity.contact = (ContactEntity) msg.obj;
			SettingContactActivity.showContact(activity);
		}
		SettingContactActivity.finishLoading(activity);
	}
}
