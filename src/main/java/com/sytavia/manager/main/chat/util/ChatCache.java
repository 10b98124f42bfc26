/*
 * Fills in the detail of each chat list entry. Details already held in a process-wide map of soft
 * references are reused, and the rest are fetched from the server in one batched request.
 * loadDetail asks getLocalEntity about each entry to decide which ids to fetch, then caches every
 * returned detail so later calls can skip the request while memory allows.
 */
package com.sytavia.manager.main.chat.util;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatCache {
	/**
	 * Lock that guards creation of the cache map and writes to it.
	 */
	private static Object o = new Object();
	/**
	 * Keyed by CoId. Soft references let the garbage collector reclaim details under memory
	 * pressure, after which they are fetched again.
	 */
	private static HashMap<String, SoftReference<ChatMsgDetailEntity>> cache;
	
	//从服务器加载本地缓存中没有的detail
	public static void loadDetail(List<ChatMsgEntity> list) {
		if(list == null || list.size() == 0) 
			return;
		
		StringBuilder ids = new StringBuilder();
		for (ChatMsgEntity chatMsgEntity : list) {
			// Entries from the admin account never get a detail lookup.
			if(!Constant.ADMIN.equals(chatMsgEntity.getHXUserId()))
				if(!getLocalEntity(chatMsgEntity))
					ids.append("," + chatMsgEntity.getCoId());
		}
		
		if(ids.length() != 0) {
			ids.deleteCharAt(0);
			PostParams params = new PostParams();
			params.add("ids", ids.toString());
			Type type = new TypeToken<ResultEntity<Map<String,ChatMsgDetailEntity>>>(){}.getType();
			ResultEntity<Map<String,ChatMsgDetailEntity>> result = (ResultEntity) WebServer.hcPostData("HuanXin/Group/GetMessageDataList", params, type);
				
			if(result.getValue() != null) {
				Map<String,ChatMsgDetailEntity> map = result.getValue();
				for (ChatMsgEntity chatMsgEntity : list) {
					// Entries whose id is absent from the response keep whatever detail they
					// already had.
					if(map != null && map.get(chatMsgEntity.getCoId()) != null)
						chatMsgEntity.setDetail(map.get(chatMsgEntity.getCoId()));
				}
				synchronized (o) {
					if (cache == null)
						cache = new HashMap<String, SoftReference<ChatMsgDetailEntity>>();
					if(map != null) {
						for (String key : map.keySet()) {
							cache.put(key, new SoftReference<ChatMsgDetailEntity>(map.get(key)));	
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns true when no fetch is needed: the id is empty, the id has no underscore, or a live
	 * cached detail was copied into the entry. Returns false when the id must be requested.
	 */
	private static boolean getLocalEntity(ChatMsgEntity result){
		boolean retBool = false;
		String id = result.getCoId();
		if(Util.isEmptyOrNullString(id))
			return true;
		if(id.indexOf("_") == -1)
			return true;
		
		if (cache == null) {
			synchronized (o) {
				if (cache == null){
					cache = new HashMap<String, SoftReference<ChatMsgDetailEntity>>();
				}
			}
		} else {
			if(cache.containsKey(id)){
				ChatMsgDetailEntity obj = cache
						.get(id).get();
				if (obj != null) {
					result.setDetail(obj);
					return true;
				}
			}
		}
		
		return retBool;
	}
}
