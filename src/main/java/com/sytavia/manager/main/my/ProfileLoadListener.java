/*
 * Handles ProfileLoader's answer on the UI side. Unlike the other load listeners, it stores no
 * entity and has no finishing step; it only loads the head picture into photoView through
 * ImageLoader, with no progress view.
 */
package com.sytavia.manager.main.my;

import android.os.Message;
import android.view.View;

import com.sytavia.manager.entity.my.BasicsEntity;
import com.sytavia.manager.tool.custom.ChatListener;
import com.sytavia.manager.tool.load.ImageLoader;
import com.sytavia.manager.tool.util.Util;

/**
 * Answer of ProfileLoader: hides the loading view and shows the head picture; the name comes
 * from the session already.
 */
class ProfileLoadListener extends ChatListener {
	private SettingActivity activity;

	ProfileLoadListener(SettingActivity context, SettingActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void dealMsg(Message msg) {
		activity.hideLoading();
		if (msg.what == -1) {
			showErrorMsg(msg);
		} else if (msg.obj != null) {
			// A success with an empty or null head picture path leaves photoView as it is.
			BasicsEntity entity = (BasicsEntity) msg.obj;
			// A photo picked on the basics screen is kept.
			if (!Util.isEmptyOrNullString(entity.getHeadPicture()) && activity.photoPath == null) {
				new ImageLoader().load(activity, activity.photoView, entity.getHeadPicture(), (View) null);
			}
		}
	}
}
