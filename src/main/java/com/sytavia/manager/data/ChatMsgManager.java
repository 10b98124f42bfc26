/*
 * Chat history per contact, stored as one Gson JSON array per user, company and contact in the
 * data folder. loadMessages picks the file and returns one page; saveMessages then appends to that
 * same file by reading the whole array, adding the new messages and rewriting it. Both hold the
 * instance lock, so a save cannot interleave with a load's read.
 */
package com.sytavia.manager.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.im.ChatTextEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.LoginSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat history with one contact, kept on the phone as a JSON file per contact in the data
 * folder. loadMessages chooses the contact and answers on the listener.
 */
public class ChatMsgManager {
	private MyHandler listener;
	private String fileName;

	public ChatMsgManager(MyHandler listener) {
		this.listener = listener;
	}

	/**
	 * Sends page pageNum (1 = the newest) of the stored messages, oldest first, as what 0 with a
	 * List of ChatTextEntity. Later saveMessages calls store with this contact.
	 */
	public void loadMessages(String corpId, String friendId, int pageNum, int pageSize) {
		List<ChatTextEntity> page;
		synchronized (this) {
			fileName = "chat_" + LoginSession.getInstance().getUserId() + "_" + corpId + "_" + friendId + ".db";
			List<ChatTextEntity> all = read();
			// Pages count back from the end. With 25 messages stored and pageSize 10, page 1 is
			// items 15 to 24, page 3 is items 0 to 4, and page 4 is empty.
			int end = Math.max(all.size() - (pageNum - 1) * pageSize, 0);
			// Copied out of the subList view so the page does not depend on the full list.
			page = new ArrayList<ChatTextEntity>(all.subList(Math.max(end - pageSize, 0), end));
		}
		listener.sendMessage(0, page);
	}

	/** Adds messages to the history of the contact last loaded. */
	public synchronized void saveMessages(List<ChatTextEntity> list) {
		if (fileName == null || list == null || list.size() == 0)
			return;
		List<ChatTextEntity> all = read();
		all.addAll(list);
		new FileUtil().write(new Gson().toJson(all), FilePath.getDataPath(), fileName);
	}

	private List<ChatTextEntity> read() {
		List<ChatTextEntity> all = null;
		try {
			String json = new FileUtil().read(FilePath.getDataPath() + File.separator + fileName);
			all = new Gson().fromJson(json, new TypeToken<List<ChatTextEntity>>() {
			}.getType());
		} catch (Exception e) {
		}
		// A missing or unreadable file reads as an empty history.
		return all == null ? new ArrayList<ChatTextEntity>() : all;
	}
}
