// Stand-in for the Easemob SDK's EMChatManager: the chat client of the stand-in cloud. Messages go through stubs/server (relay.py); while logged in a background thread polls the relay every second for messages, receipts and group changes and fires the registered listeners.
package com.easemob.chat;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMChatManager {
	/** Error codes as the SDK reports them; -1014 is a log-in from another device. */
	static final int ERROR_NETWORK = -1001, ERROR_REJECTED = -1005, ERROR_CONFLICT = -1014;
	private static final EMChatManager instance = new EMChatManager();

	Context context;
	volatile String user;
	volatile String token;
	private String password;
	private volatile boolean connected;
	private volatile Thread poller;
	private final EMChatOptions options = new EMChatOptions();
	private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<EMEventListener, EMNotifierEvent.Event[]> eventListeners = new LinkedHashMap<EMEventListener, EMNotifierEvent.Event[]>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private final ExecutorService worker = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "em-worker");
			t.setDaemon(true);
			return t;
		}
	});

	public static EMChatManager getInstance() {
		return instance;
	}

	/** The relay checks the account and password with the app server; a second log-in of the same user ends the first one's session. */
	public void login(final String username, final String pwd, final EMCallBack callback) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (user != null && !user.equals(username)) {
						stopSession();
					}
					token = Relay.post("Login", "user", username, "password", pwd).get("token").getAsString();
					user = username;
					password = pwd;
					try {
						// The SDK has the groups at hand before any message arrives.
						EMGroupManager.getInstance().getGroupsFromServer();
					} catch (EaseMobException e) {
						// the first poll still brings the group changes
					}
					startPolling();
					callback.onSuccess();
				} catch (EaseMobException e) {
					callback.onError(ERROR_REJECTED, e.getMessage());
				} catch (IOException e) {
					callback.onError(ERROR_NETWORK, String.valueOf(e.getMessage()));
				}
			}
		});
	}

	public void logout(final EMCallBack callback) {
		final String u = user, t = token;
		stopSession();
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (u != null) {
						Relay.post("Logout", "user", u, "token", t);
					}
				} catch (Exception e) {
					// the session is dropped locally either way
				}
				if (callback != null) {
					callback.onSuccess();
				}
			}
		});
	}

	private void stopSession() {
		poller = null;
		user = null;
		token = null;
		connected = false;
		EMGroupManager.getInstance().clear();
	}

	public boolean isConnected() {
		// True only once a poll after log-in has succeeded, which takes at least a second and
		// waits for setAppInited, and false again after a failed poll; with the SDK the client is
		// connected as soon as log-in succeeds.
		return user != null && connected;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	/** Voice calls are not part of the stand-in cloud, so nothing sends this broadcast. */
	public String getIncomingCallBroadcastAction() {
		return (context == null ? "" : context.getPackageName()) + ".em.incomingcall";
	}

	/** Voice calls need the chat cloud's media servers, which the stand-in has not: a call can't be made. */
	public void makeVoiceCall(String username) throws EaseMobException {
		throw new EaseMobException("voice calls are not available");
	}

	public void answerCall() throws EaseMobException {
		throw new EaseMobException("voice calls are not available");
	}

	public void rejectCall() throws EaseMobException {
		throw new EaseMobException("voice calls are not available");
	}

	public void endCall() {
	}

	/** No call ever changes state here, so the listener is not kept. */
	public void addVoiceCallStateChangeListener(EMCallStateChangeListener l) {
	}

	public void removeCallStateChangeListener(EMCallStateChangeListener l) {
	}

	public void setMessageListened(EMMessage message) {
		message.listened = true;
	}

	public void registerEventListener(EMEventListener l) {
		registerEventListener(l, null);
	}

	public void registerEventListener(EMEventListener l, EMNotifierEvent.Event[] events) {
		synchronized (eventListeners) {
			eventListeners.put(l, events);
		}
	}

	public void unregisterEventListener(EMEventListener l) {
		synchronized (eventListeners) {
			eventListeners.remove(l);
		}
	}

	public void addConnectionListener(EMConnectionListener l) {
		if (!connectionListeners.contains(l)) {
			connectionListeners.add(l);
		}
	}

	public void removeConnectionListener(EMConnectionListener l) {
		connectionListeners.remove(l);
	}

	/** Conversations live in memory, one table per user, so there is nothing to load. */
	public void loadAllConversations() {
		getAllConversations();
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		synchronized (conversations) {
			String key = user == null ? "" : user;
			Hashtable<String, EMConversation> t = conversations.get(key);
			if (t == null) {
				t = new Hashtable<String, EMConversation>();
				conversations.put(key, t);
			}
			return t;
		}
	}

	public EMConversation getConversation(String username) {
		return getConversation(username, EMGroupManager.getInstance().getGroup(username) != null);
	}

	EMConversation getConversation(String username, boolean isGroup) {
		Hashtable<String, EMConversation> t = getAllConversations();
		synchronized (t) {
			EMConversation c = t.get(username);
			if (c == null) {
				c = new EMConversation(username, isGroup);
				t.put(username, c);
			} else if (isGroup) {
				c.markGroup();
			}
			return c;
		}
	}

	public boolean clearConversation(String username) {
		EMConversation c = getAllConversations().get(username);
		if (c != null) {
			c.clear();
		}
		return c != null;
	}

	public boolean deleteConversation(String username) {
		return getAllConversations().remove(username) != null;
	}

	public boolean isSlientMessage(EMMessage message) {
		return message.getBooleanAttribute("em_ignore_notification", false);
	}

	/** Uploads a file body first, then hands the message to the relay for its addressee (or the group's members). */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		message.status = EMMessage.Status.INPROGRESS;
		final String u = user, t = token;
		if (message.from == null) {
			message.from = u;
		}
		final boolean group = message.chatType != EMMessage.ChatType.Chat;
		if (message.to != null) {
			getConversation(message.to, group).addMessage(message);
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (u == null) {
						throw new EaseMobException("not logged in");
					}
					if (message.body instanceof FileMessageBody && ((FileMessageBody) message.body).remoteUrl == null) {
						FileMessageBody f = (FileMessageBody) message.body;
						JsonObject up = Relay.upload(new File(f.localUrl), message, callback, "user", u, "token", t);
						f.remoteUrl = up.get("url").getAsString();
						f.secret = up.get("secret").getAsString();
					}
					JsonObject r = Relay.post("Send", "user", u, "token", t, "msg", message.toJson().toString());
					if (r.has("group")) {
						EMGroupManager.getInstance().createOrUpdateLocalGroup(new EMGroup(r.getAsJsonObject("group")));
					}
					message.status = EMMessage.Status.SUCCESS;
					callback.onSuccess();
				} catch (EaseMobException e) {
					message.status = EMMessage.Status.FAIL;
					callback.onError(ERROR_REJECTED, e.getMessage());
				} catch (IOException e) {
					message.status = EMMessage.Status.FAIL;
					callback.onError(ERROR_NETWORK, String.valueOf(e.getMessage()));
				}
			}
		});
	}

	/** Sends the read receipt (when the options ask for receipts). */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		if (!options.requireAck) {
			return;
		}
		if (user == null) {
			throw new EaseMobException("not logged in");
		}
		sendAck("read", from, msgId);
	}

	private void sendAck(final String kind, final String to, final String msgId) {
		final String u = user, t = token;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Relay.post("Ack", "user", u, "token", t, "kind", kind, "to", to, "msgId", msgId);
				} catch (Exception e) {
					// a lost receipt is not retried, as in the SDK
				}
			}
		});
	}

	public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers, final EMCallBack callback) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				new HttpFileManager(context, null).downloadFile(remoteUrl, localPath, headers, new CloudOperationCallback() {
					@Override
					public void onSuccess(String result) {
						callback.onSuccess();
					}

					@Override
					public void onError(String msg) {
						callback.onError(ERROR_NETWORK, msg);
					}

					@Override
					public void onProgress(int progress) {
						callback.onProgress(progress, null);
					}
				});
			}
		});
	}

	private void startPolling() {
		final Thread t = new Thread("em-poll") {
			@Override
			public void run() {
				poll(this);
			}
		};
		t.setDaemon(true);
		poller = t;
		t.start();
	}

	private void poll(Thread self) {
		boolean first = true;
		// the user of this session: a poller still asleep when another user logs in must not take his messages
		final String u = user;
		while (poller == self) {
			try {
				// Messages, receipts and group changes arrive at most once a second, unlike the
				// SDK, which has them pushed over its open connection.
				Thread.sleep(1000);
				if (!EMChat.getInstance().appInited) {
					continue;
				}
				JsonObject r = Relay.post("Poll", "user", u, "token", token);
				if (poller != self) {
					return;
				}
				if (r.has("conflict")) {
					stopSession();
					fireDisconnected(ERROR_CONFLICT);
					return;
				}
				if (r.has("relogin")) {
					// The relay was restarted and forgot the session.
					token = Relay.post("Login", "user", u, "password", password).get("token").getAsString();
					continue;
				}
				if (!connected) {
					connected = true;
					for (EMConnectionListener l : connectionListeners) {
						l.onConnected();
					}
				}
				handle(r.getAsJsonArray("events"), first);
				first = false;
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				if (connected && poller == self) {
					connected = false;
					fireDisconnected(ERROR_NETWORK);
				}
			}
		}
	}

	private void fireDisconnected(int error) {
		for (EMConnectionListener l : connectionListeners) {
			l.onDisconnected(error);
		}
	}

	/** Messages of the first poll after log-in are reported together as offline messages. */
	private void handle(Iterable<JsonElement> events, boolean offline) {
		List<EMMessage> received = new ArrayList<EMMessage>();
		for (JsonElement el : events) {
			JsonObject e = el.getAsJsonObject();
			String kind = e.get("kind").getAsString();
			if ("msg".equals(kind)) {
				EMMessage m = receive(e.getAsJsonObject("msg"));
				if (m != null) {
					received.add(m);
					if (!offline) {
						fire(EMNotifierEvent.Event.EventNewMessage, m);
					}
				}
			} else if ("read".equals(kind) || "delivered".equals(kind)) {
				EMConversation c = getAllConversations().get(e.get("from").getAsString());
				EMMessage m = c == null ? null : c.find(e.get("msgId").getAsString());
				if (m != null) {
					if ("read".equals(kind)) {
						m.isAcked = true;
						fire(EMNotifierEvent.Event.EventReadAck, m);
					} else {
						m.isDelivered = true;
						fire(EMNotifierEvent.Event.EventDeliveryAck, m);
					}
				}
			} else {
				EMGroupManager.getInstance().onRelayEvent(kind, e);
			}
		}
		if (offline && !received.isEmpty()) {
			fire(EMNotifierEvent.Event.EventOfflineMessage, received);
		}
	}

	private EMMessage receive(JsonObject o) {
		EMMessage m = EMMessage.fromJson(o, fileDir());
		boolean group = m.chatType != EMMessage.ChatType.Chat;
		EMConversation c = getConversation(group ? m.to : m.from, group);
		if (c.find(m.msgId) != null) {
			return null;
		}
		if (m.type == EMMessage.Type.IMAGE || m.type == EMMessage.Type.VOICE) {
			download(m);
		}
		c.addMessage(m);
		if (!group && options.requireDeliveryAck) {
			sendAck("delivered", m.from, m.msgId);
		}
		return m;
	}

	/** Received voice and image files are fetched at once, as the SDK does. */
	private void download(final EMMessage m) {
		final FileMessageBody f = (FileMessageBody) m.body;
		m.status = EMMessage.Status.INPROGRESS;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("share-secret", f.secret);
		downloadFile(f.remoteUrl, f.localUrl, headers, new EMCallBack() {
			@Override
			public void onSuccess() {
				m.status = EMMessage.Status.SUCCESS;
				EMCallBack cb = f.downloadCallback;
				if (cb != null) {
					cb.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				m.status = EMMessage.Status.FAIL;
				EMCallBack cb = f.downloadCallback;
				if (cb != null) {
					cb.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				m.progress = progress;
				EMCallBack cb = f.downloadCallback;
				if (cb != null) {
					cb.onProgress(progress, status);
				}
			}
		});
	}

	private String fileDir() {
		File base = context == null ? null : context.getExternalFilesDir(null);
		if (base == null) {
			base = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getFilesDir();
		}
		return new File(base, "easemob/" + user).getAbsolutePath();
	}

	private void fire(EMNotifierEvent.Event event, Object data) {
		List<Map.Entry<EMEventListener, EMNotifierEvent.Event[]>> ls;
		synchronized (eventListeners) {
			ls = new ArrayList<Map.Entry<EMEventListener, EMNotifierEvent.Event[]>>(eventListeners.entrySet());
		}
		for (Map.Entry<EMEventListener, EMNotifierEvent.Event[]> l : ls) {
			if (l.getValue() == null || Arrays.asList(l.getValue()).contains(event)) {
				Object d = data instanceof List ? new ArrayList<Object>((List<?>) data) : data;
				try {
					l.getKey().onEvent(new EMNotifierEvent(event, d));
				} catch (RuntimeException e) {
					// a failing listener does not stop the others
				}
			}
		}
	}
}
