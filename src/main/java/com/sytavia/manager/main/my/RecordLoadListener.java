/*
 * UI-side handler for the record answer of SettingRecordActivity. hideLoading and finishLoading
 * run for every message, errors included. A success with a null obj leaves record unchanged and
 * shows nothing new.
 */
package com.sytavia.manager.main.my;

import android.os.Message;

import com.sytavia.manager.entity.my.RecordEntity;
import com.sytavia.manager.tool.custom.ChatListener;

/**
 * Gets the answer of EmployeeInfoLoader (what 0: the record entity, -1: the error), shows it and
 * ends the loading state of the screen.
 */
class RecordLoadListener extends ChatListener {
	private SettingRecordActivity activity;

	RecordLoadListener(SettingRecordActivity context, SettingRecordActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void dealMsg(Message msg) {
		activity.hideLoading();
		if (msg.what == -1) {
			showErrorMsg(msg);
		} else if (msg.obj != null) {
			activity.record = (RecordEntity) msg.obj;
			SettingRecordActivity.showRecord(activity);
		}
		SettingRecordActivity.finishLoading(activity);
	}
}
