/*
 * Background worker that posts the screen's key to GlobalCommon/GetAppModuleAuthorizeInfo and
 * reports through the screen's progressDialog handler. It sends what 1 before the request, then
 * what 0 with the ModuleEnableEntity or what -1 with the error, and ModuleEnableDialog turns these
 * into UI.
 */
package com.sytavia.manager.more;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ModuleEnableEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.custom.ChatListener;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * Loads the authorization info of the screen's module key and hands it to the screen's dialog.
 */
class ModuleEnableThread extends Thread {
	private ModuleEnableActivity activity;

	ModuleEnableThread(ModuleEnableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ChatListener listener = activity.progressDialog;
		// Without a handler no one could receive the answer, so the request is not even sent.
		if (listener == null) {
			return;
		}
		listener.sendEmptyMessage(1);
		PostParams args = new PostParams();
		args.add("key", activity.key);
		Type type = new TypeToken<ResultEntity<ModuleEnableEntity>>() {
		}.getType();
		ResultEntity<ModuleEnableEntity> result = WebServer.hcPostData(
				"GlobalCommon/GetAppModuleAuthorizeInfo", args, type);
		if (result.isError()) {
			listener.sendMessage(-1, result.getError());
		} else {
			listener.sendMessage(0, result.getValue());
		}
	}
}
