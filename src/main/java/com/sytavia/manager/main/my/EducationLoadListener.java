/*
 * UI-side handler for the education answer of SettingEducationActivity. hideLoading and
 * finishLoading run for every message, errors included. A success with a null obj leaves education
 * unchanged and shows nothing new.
 */
package com.sytavia.manager.main.my;

import android.os.Message;

import com.sytavia.manager.entity.my.EducationEntity;
import com.sytavia.manager.tool.custom.ChatListener;

/**
 * Gets the answer of EmployeeInfoLoader (what 0: the education entity, -1: the error), shows it and
 * ends the loading state of the screen.
 */
class EducationLoadListener extends ChatListener {
	private SettingEducationActivity activity;

	EducationLoadListener(SettingEducationActivity context, SettingEducationActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void dealMsg(Message msg) {
		activity.hideLoading();
		if (msg.what == -1) {
			showErrorMsg(msg);
		} else if (msg.obj != null) {
			activity.education = (EducationEntity) msg.obj;
			SettingEducationActivity.showEducation(activity);
		}
		SettingEducationActivity.finishLoading(activity);
	}
}
