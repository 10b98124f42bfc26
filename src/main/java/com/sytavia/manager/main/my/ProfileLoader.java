/*
 * Thread that posts the session's employee id as eid to Common/Employee/GetBaseInfo2. It forwards
 * the parsed result to the listener as what 0 with the value, or -1 with the error.
 */
package com.sytavia.manager.main.my;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.my.BasicsEntity;
import com.sytavia.manager.tool.custom.ChatListener;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.UserSession;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * Loads the user's base info for SettingActivity and hands it to the listener (what 0, or -1
 * with the error).
 */
class ProfileLoader extends Thread {
	private SettingActivity activity;
	private ChatListener listener;

	ProfileLoader(SettingActivity activity, ChatListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		PostParams params = new PostParams();
		params.add("eid", UserSession.getInstance().getEmployeeId());
		// The anonymous TypeToken subclass keeps the full generic type, so Gson parses the value
		// as a BasicsEntity.
		Type type = new TypeToken<ResultEntity<BasicsEntity>>() {
		}.getType();
		ResultEntity<BasicsEntity> result = WebServer.hcPostData("Common/Employee/GetBaseInfo2", params, type);
		// A finishing activity gets no message at all, so its listener does not run.
		if (activity.isFinishing()) {
			return;
		}
		if (result.isError()) {
			listener.sendMessage(-1, result.getError());
		} else {
			listener.sendMessage(0, result.getValue());
		}
	}
}
