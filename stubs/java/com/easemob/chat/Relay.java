// Part of the Easemob SDK stand-in: HTTP calls to the stand-in chat relay (stubs/server/relay.py), at -Dstub.emrelay or http://im.mainsite.example/EMRelay/.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

final class Relay {
	static final String BASE = System.getProperty("stub.emrelay", "http://im.mainsite.example/EMRelay/");

	private static String form(String... kv) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static HttpURLConnection open(String path) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(30000);
		c.setDoOutput(true);
		return c;
	}

	/** Posts a form; an "error" in the answer becomes an EaseMobException. */
	static JsonObject post(String path, String... kv) throws IOException, EaseMobException {
		byte[] data = form(kv).getBytes("UTF-8");
		HttpURLConnection c = open(path);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = c.getOutputStream();
		out.write(data);
		out.close();
		return read(c);
	}

	/** Uploads a file as multipart field "file", reporting progress on the message and callback; answers {url, secret}. */
	static JsonObject upload(File file, EMMessage m, EMCallBack cb, String... kv) throws IOException, EaseMobException {
		String boundary = "----emrelay" + UUID.randomUUID().toString().replace("-", "");
		byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName().replace("\"", "")
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
		HttpURLConnection c = open("Upload?" + form(kv));
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		long total = file.length();
		c.setFixedLengthStreamingMode(head.length + total + tail.length);
		OutputStream out = c.getOutputStream();
		InputStream in = new FileInputStream(file);
		try {
			out.write(head);
			byte[] buf = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				m.progress = total == 0 ? 100 : (int) (done * 100 / total);
				if (cb != null) {
					cb.onProgress(m.progress, null);
				}
			}
			out.write(tail);
		} finally {
			in.close();
			out.close();
		}
		return read(c);
	}

	private static JsonObject read(HttpURLConnection c) throws IOException, EaseMobException {
		try {
			if (c.getResponseCode() != 200) {
				throw new IOException("HTTP " + c.getResponseCode());
			}
			JsonObject o = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
			if (o.has("error")) {
				throw new EaseMobException(o.get("error").getAsString());
			}
			return o;
		} catch (IllegalStateException e) {
			throw new IOException("bad answer", e);
		} finally {
			c.disconnect();
		}
	}
}
