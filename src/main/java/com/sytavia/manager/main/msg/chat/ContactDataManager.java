/*
 * Every load is a blocking post on the calling thread. Only the public loadGroups and loadPersons
 * start their own thread; the package-level loaders with a counted flag expect the caller to be
 * off the main thread already. All three share load, which turns the ResultEntity into one message
 * whose arg1 carries counted back and whose arg2 is always 0.
 */
package com.sytavia.manager.main.msg.chat;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.msg.MsgContactDepartEntity;
import com.sytavia.manager.entity.msg.MsgContactExpandableEntity;
import com.sytavia.manager.entity.msg.MsgContactGroupEntity;
import com.sytavia.manager.tool.custom.ChatListener;
import com.sytavia.manager.tool.util.RequestParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Loads the message contacts for MsgContactActivity and answers on the listener: what
 * WHAT_DEPARTS, WHAT_PERSONS or WHAT_GROUPS with the list, -1 with the error. arg1 is 1 for a
 * load the activity counted in requestCount.
 */
public class ContactDataManager {
	/**
	 * what codes for each load; every error uses -1, so an error message does not say which load
	 * failed.
	 */
	static final int WHAT_DEPARTS = 0;
	static final int WHAT_PERSONS = 1;
	static final int WHAT_GROUPS = 2;
	private ChatListener listener;

	public ContactDataManager(ChatListener listener) {
		this.listener = listener;
	}

	public void loadGroups() {
		new Thread() {
			@Override
			public void run() {
				// Not counted, so arg1 is 0.
				loadGroups(0);
			}
		}.start();
	}

	/** All persons, grouped by department. */
	public void loadPersons() {
		new Thread() {
			@Override
			public void run() {
				loadPersons(new RequestParams(), 0);
			}
		}.start();
	}

	/** The department tree, each level 5 characters of TypeID longer. */
	void loadDeparts(int counted) {
		// The anonymous TypeToken subclass keeps the generic list type, so the parser builds the
		// right entity list.
		load("msg/contactDeparts", new RequestParams(), new TypeToken<ResultEntity<List<MsgContactDepartEntity>>>() {
		}.getType(), WHAT_DEPARTS, counted);
	}

	void loadGroups(int counted) {
		load("msg/contactGroups", new RequestParams(), new TypeToken<ResultEntity<List<MsgContactGroupEntity>>>() {
		}.getType(), WHAT_GROUPS, counted);
	}

	/** params may name a department (typeId) or a group (groupId). */
	void loadPersons(RequestParams params, int counted) {
		load("msg/contactPersons", params, new TypeToken<ResultEntity<List<MsgContactExpandableEntity>>>() {
		}.getType(), WHAT_PERSONS, counted);
	}

	private void load(String url, RequestParams params, Type type, int what, int counted) {
		// Expects hcPostData to return a ResultEntity in every case, as isError is called on it
		// directly.
		ResultEntity<?> result = WebServer.hcPostData(url, params, type);
		if (result.isError()) {
			// The error goes as obj; arg1 still carries counted, on failure as on success.
			listener.sendMessage(-1, counted, 0, result.getError());
		} else {
			// The value is sent as a plain Object; the receiver casts it according to what.
			listener.sendMessage(what, counted, 0, result.getValue());
		}
	}
}
