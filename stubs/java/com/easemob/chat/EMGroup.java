// Stand-in for the Easemob SDK's EMGroup.
package com.easemob.chat;

import com.google.gson.JsonObject;

public class EMGroup {
	final String groupId;
	final String groupName;
	volatile boolean msgBlocked;

	EMGroup(JsonObject o) {
		groupId = o.get("id").getAsString();
		groupName = o.has("name") && !o.get("name").isJsonNull() ? o.get("name").getAsString() : groupId;
		msgBlocked = o.has("blocked") && o.get("blocked").getAsBoolean();
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public boolean getMsgBlocked() {
		return msgBlocked;
	}
}
