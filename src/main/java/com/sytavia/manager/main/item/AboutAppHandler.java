/*
 * Writes its results straight into the activity's fields. dataLoaded goes false on every message,
 * whatever it holds.
 */
package com.sytavia.manager.main.item;

import android.os.Message;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.entity.VersionEntity;
import com.sytavia.manager.tool.custom.ChatListener;

/**
 * Answer of the version check of AboutAppActivity: the newest version, its release notes address
 * ("" for none) and whether it is newer are kept, and the buttons then act on them. A failure
 * leaves the version null, which the buttons report as an error.
 */
public class AboutAppHandler extends ChatListener {
	private AboutAppActivity activity;

	public AboutAppHandler(BaseActivity baseActivity, AboutAppActivity activity) {
		super(baseActivity);
		this.activity = activity;
	}

	@Override
	protected void dealMsg(Message msg) {
		// Only what 0 carrying an answer fills the fields; anything else leaves them as they were.
		if (msg.what == 0 && msg.obj != null) {
			VersionEntity e = (VersionEntity) msg.obj;
			activity.remoteVersion = e.getLastestVersion();
			activity.introUrl = e.getAppLiveUrl() == null ? "" : e.getAppLiveUrl();
			// Offered as new when isOld is true or isSupport is false.
			activity.hasNewVersion = e.isOld() || !e.isSupport();
		}
		activity.dataLoaded = false;
	}
}
