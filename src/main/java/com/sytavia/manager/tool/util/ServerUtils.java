/*
 * Maps host names to replacement addresses fetched from the server's Util/AnalyzeDomain call, and
 * rewrites URLs with them. The fetched pairs live in the static list data and the fetch time in
 * the static time, both shared by every instance and caller. dealUrl reads that state; when no
 * list exists yet, it starts the throttled background fetch and returns the URL unchanged. The
 * handler-based getAnalyzeDomain fetches and then signals the caller through the handler.
 */
package com.sytavia.manager.tool.util;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.custom.MyHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerUtils {
	private static List<Entity> data;
	private static long time;
	private static boolean isAnalyzeDomain = false;

	public void getAnalyzeDomain(final MyHandler handler, final int msgWhat) {
		// When domain analysis is off, the caller is signalled at once and no network request is
		// made.
		if (!isAnalyzeDomain) {
			handler.sendEmptyMessage(msgWhat);
			return;
		}

		new Thread() {
			@Override
			public void run() {
				Type type = new TypeToken<ResultEntity<Map<String, String>>>() {
				}.getType();
				ResultEntity<Map<String, String>> result = WebServer
						.hcPostData("Util/AnalyzeDomain", new PostParams(false),
								type);
				if (result.getValue() != null) {
					data = new ArrayList<ServerUtils.Entity>();
					for (String key : result.getValue().keySet()) {
						if (!key.equalsIgnoreCase("Version")
								&& result.getValue().get(key) != null) {
							data.add(new Entity(key, result.getValue().get(key)));
						}
					}
				}
				// time is set even when the response carried no value, so dealUrl stops treating
				// the mapping as never fetched.
				time = System.currentTimeMillis();
				handler.sendEmptyMessage(msgWhat);
			}
		}.start();
	}

	public void getAnalyzeDomain() {
		long curTime = System.currentTimeMillis();
		// 一小时内最多请求一次
		if (curTime - time <  3600000)
			return;
		// time is stamped before the thread runs, so other callers within the hour return early
		// even while the first request is still in flight.
		time = curTime;
		new Thread() {
			@Override
			public void run() {
				if (data == null) {
					Type type = new TypeToken<ResultEntity<Map<String, String>>>() {
					}.getType();
					ResultEntity<Map<String, String>> result = WebServer
							.hcPostData("Util/AnalyzeDomain",
									new PostParams(false), type);
					// data is checked again because another fetch may have filled it while this
					// request was running.
					if (result.getValue() != null && data == null) {
						data = new ArrayList<ServerUtils.Entity>();
						for (String key : result.getValue().keySet()) {
							if (!key.equalsIgnoreCase("version")
									&& result.getValue().get(key) != null) {
								data.add(new Entity(key, result.getValue().get(
										key)));
							}
						}
					}
				}}
		}.start();
	}

	/**
	 * 替换url中的域名。当没有获取到返回域名或没有匹配的域名时，将直接返回所传url。
	 * 
	 * @param url
	 * @return
	 */
	public static Entity dealUrl(String url) {
		try {
			if (!isAnalyzeDomain || time == 0)
				return new Entity(null, url);
			if (data != null) {
				for (Entity e : data) {
					// The first entry whose domain occurs anywhere in the URL wins. Every
					// occurrence of that domain is replaced, and the matched domain is returned
					// together with the rewritten URL.
					if (url.indexOf(e.domain) != -1) {
						return new Entity(e.domain, url.replace(e.domain,
								e.ipOrUrl));
					}
				}
			} else {
				new ServerUtils().getAnalyzeDomain();
				return new Entity(null, url);
			}
		} catch (Exception e) {
		}
		return new Entity(null, url);
	}

	public static class Entity {
		public String domain;
		public String ipOrUrl;

		public Entity(String domain, String ipOrUrl) {
			this.domain = domain;
			this.ipOrUrl = ipOrUrl;
		}
	}
}
