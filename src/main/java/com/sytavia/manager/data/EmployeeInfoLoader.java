/*
 * Loads one part of the current user's employee file per call. The three public methods differ
 * only in endpoint and in the entity type their TypeToken gives, and all of them run through load.
 */
package com.sytavia.manager.data;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.my.ContactEntity;
import com.sytavia.manager.entity.my.EducationEntity;
import com.sytavia.manager.entity.my.RecordEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * Loads parts of the user's employee file. The listener gets what 0 with the entity, or -1 with
 * the error.
 */
public class EmployeeInfoLoader {

	public void loadContactInfo(MyHandler listener) {
		load(listener, "Common/Employee/GetContactInfo", new TypeToken<ResultEntity<ContactEntity>>() {
		}.getType());
	}

	public void loadEducationInfo(MyHandler listener) {
		load(listener, "Common/Employee/GetEducationInfo", new TypeToken<ResultEntity<EducationEntity>>() {
		}.getType());
	}

	/** The record (initial info): number, ID card, department, leader and duty. */
	public void loadRecordInfo(MyHandler listener) {
		load(listener, "Common/Employee/GetInitialInfo", new TypeToken<ResultEntity<RecordEntity>>() {
		}.getType());
	}

	private void load(final MyHandler listener, final String url, final Type type) {
		new Thread() {
			@Override
			public void run() {
				// The request carries no parameters. Each call starts its own thread and answers
				// what 0 with the parsed entity, or what -1 with the error.
				ResultEntity<?> result = WebServer.hcPostData(url, new PostParams(), type);
				if (result.isError()) {
					listener.sendMessage(-1, result.getError());
				} else {
					listener.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}
}
