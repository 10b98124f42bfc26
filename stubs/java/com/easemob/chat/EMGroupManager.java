// Stand-in for the Easemob SDK's EMGroupManager: the groups of the logged-in user as the stand-in relay keeps them (the app server sets their members there).
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void addGroupChangeListener(EMGroupChangeListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeGroupChangeListener(EMGroupChangeListener l) {
		listeners.remove(l);
	}

	private static JsonObject call(String path, String... kv) throws EaseMobException {
		EMChatManager cm = EMChatManager.getInstance();
		if (cm.user == null) {
			throw new EaseMobException("not logged in");
		}
		String[] all = new String[kv.length + 4];
		all[0] = "user";
		all[1] = cm.user;
		all[2] = "token";
		all[3] = cm.token;
		System.arraycopy(kv, 0, all, 4, kv.length);
		try {
			return Relay.post(path, all);
		} catch (IOException e) {
			throw new EaseMobException(String.valueOf(e.getMessage()));
		}
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		JsonObject r = call("Groups");
		clear();
		for (JsonElement e : r.getAsJsonArray("groups")) {
			createOrUpdateLocalGroup(new EMGroup(e.getAsJsonObject()));
		}
		return getAllGroups();
	}

	public List<EMGroup> getAllGroups() {
		synchronized (groups) {
			return new ArrayList<EMGroup>(groups.values());
		}
	}

	public EMGroup getGroup(String groupId) {
		synchronized (groups) {
			return groups.get(groupId);
		}
	}

	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return new EMGroup(call("Group", "id", groupId).getAsJsonObject("group"));
	}

	public void createOrUpdateLocalGroup(EMGroup group) {
		synchronized (groups) {
			groups.put(group.groupId, group);
		}
		EMConversation c = EMChatManager.getInstance().getAllConversations().get(group.groupId);
		if (c != null) {
			c.markGroup();
		}
	}

	public void blockGroupMessage(String groupId) throws EaseMobException {
		setBlocked(groupId, true);
	}

	public void unblockGroupMessage(String groupId) throws EaseMobException {
		setBlocked(groupId, false);
	}

	private void setBlocked(String groupId, boolean blocked) throws EaseMobException {
		call("GroupBlock", "id", groupId, "block", blocked ? "1" : "0");
		EMGroup g = getGroup(groupId);
		if (g != null) {
			g.msgBlocked = blocked;
		}
	}

	/** Dismisses the group (owner only) and drops it and its conversation here. */
	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		call("GroupDestroy", "id", groupId);
		dropLocal(groupId);
	}

	public void exitFromGroup(String groupId) throws EaseMobException {
		call("GroupLeave", "id", groupId);
		dropLocal(groupId);
	}

	private void dropLocal(String groupId) {
		synchronized (groups) {
			groups.remove(groupId);
		}
		EMChatManager.getInstance().deleteConversation(groupId);
	}

	/** A change the relay reported: "group" (joined or renamed), "removed" or "destroyed". */
	void onRelayEvent(String kind, JsonObject e) {
		if ("group".equals(kind)) {
			createOrUpdateLocalGroup(new EMGroup(e.getAsJsonObject("group")));
			return;
		}
		String id = e.get("id").getAsString();
		String name = e.has("name") ? e.get("name").getAsString() : id;
		synchronized (groups) {
			groups.remove(id);
		}
		// Only onUserRemoved and onGroupDestroy are ever called in this stub; the SDK also reports
		// invitations and applications through the other callbacks.
		for (EMGroupChangeListener l : listeners) {
			if ("removed".equals(kind)) {
				l.onUserRemoved(id, name);
			} else {
				l.onGroupDestroy(id, name);
			}
		}
	}

	void clear() {
		synchronized (groups) {
			groups.clear();
		}
	}
}
