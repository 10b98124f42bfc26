/*
 * Runs the contact network calls off the UI thread through activity.contactManager. requestType
 * picks between the department load and a person load keyed by parentTypeId.
 */
package com.sytavia.manager.main.msg.chat;

import com.sytavia.manager.tool.util.RequestParams;

/**
 * A load started by MsgContactActivity.loadContacts: requestType 0 the departments, 1 the persons
 * of the department parentTypeId, 2 the persons of the group parentTypeId.
 */
public class LoadContactsThread extends Thread {
	private MsgContactActivity activity;
	private int requestType;
	private String parentTypeId;

	public LoadContactsThread(MsgContactActivity activity, int requestType, String parentTypeId, String lastTypeId) {
		this.activity = activity;
		this.requestType = requestType;
		this.parentTypeId = parentTypeId;
	}

	@Override
	public void run() {
		if (requestType == 0) {
			activity.contactManager.loadDeparts(1);
		} else {
			RequestParams params = new RequestParams();
			// Any requestType other than 1 is sent as a group query. Type 2 therefore sends
			// parentTypeId as groupId, and type 1 sends it as typeId.
			params.put(requestType == 1 ? "typeId" : "groupId", parentTypeId);
			activity.contactManager.loadPersons(params, 1);
		}
	}
}
