/*
 * Only success is handled here. It shows the set_save_ok toast, finishes the screen, then runs
 * applyBackTransition after finish.
 */
package com.sytavia.manager.main.my;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.CommonUtil;

/**
 * Answer of the save: tells the user and closes the screen. Errors are shown by the task.
 */
class ContactSaveListener extends AsyncHttpTask.Result {
	private SettingContactActivity activity;

	ContactSaveListener(SettingContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(Object obj) {
		CommonUtil.showToast(activity, R.string.set_save_ok);
		activity.finish();
		activity.applyBackTransition();
	}
}
