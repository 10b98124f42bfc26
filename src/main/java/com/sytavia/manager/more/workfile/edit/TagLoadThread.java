/*
 * Background thread that posts an empty parameter set to the tag-list action through WebServer,
 * parses the answer as a list of TabEntity and reports it to the handler.
 */
package com.sytavia.manager.more.workfile.edit;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.TabEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Loads the work-file tags; the callback gets what 0 with the list, or -1 with the error.
 */
public class TagLoadThread extends Thread {
	private MyHandler callback;

	public TagLoadThread(NewArticleActivity activity, MyHandler callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// The anonymous subclass captures the full nested generic type, which Gson needs to build
		// an ArrayList of TabEntity rather than of raw maps.
		Type type = new TypeToken<ResultEntity<ArrayList<TabEntity>>>() {
		}.getType();
		ResultEntity<ArrayList<TabEntity>> result = WebServer.hcPostData("Common/WorkFile/GetTagList", new PostParams(), type);
		if (result.isError()) {
			// Results go out as messages so that the handler, not this thread, touches the screen.
			callback.sendMessage(-1, result.getError());
		} else {
			ArrayList<TabEntity> tabs = result.getValue();
			// A missing value is sent as an empty list, so a success message never carries null.
			callback.sendMessage(0, tabs == null ? new ArrayList<TabEntity>() : tabs);
		}
	}
}
