// Stand-in for the Easemob SDK's EMMessage, with the JSON form the stand-in relay (stubs/server/relay.py) carries.
package com.easemob.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public Direct direct;
	public volatile Status status = Status.CREATE;
	public volatile boolean isAcked;
	public volatile boolean isDelivered;
	public volatile int progress;
	Type type;
	ChatType chatType = ChatType.Chat;
	MessageBody body;
	String msgId;
	String from;
	String to;
	long msgTime;
	boolean listened;
	/** A received message not yet shown; EMConversation counts these. */
	boolean unread;
	private final Map<String, Object> attributes = new Hashtable<String, Object>();

	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage();
		m.type = type;
		m.direct = Direct.SEND;
		m.msgId = UUID.randomUUID().toString();
		m.from = EMChatManager.getInstance().user;
		m.msgTime = System.currentTimeMillis();
		return m;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setAttribute(String key, String value) {
		if (value != null) {
			attributes.put(key, value);
		}
	}

	public String getStringAttribute(String key, String def) {
		Object v = attributes.get(key);
		return v == null ? def : v.toString();
	}

	public boolean getBooleanAttribute(String key, boolean def) {
		Object v = attributes.get(key);
		return v == null ? def : Boolean.parseBoolean(v.toString());
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public Type getType() {
		return type;
	}

	public boolean isListened() {
		return listened;
	}

	public void setAcked(boolean acked) {
		isAcked = acked;
	}

	public void setDelivered(boolean delivered) {
		isDelivered = delivered;
	}

	JsonObject toJson() {
		JsonObject o = new JsonObject();
		o.addProperty("id", msgId);
		o.addProperty("from", from);
		o.addProperty("to", to);
		o.addProperty("time", msgTime);
		o.addProperty("type", type.name());
		o.addProperty("chatType", chatType.name());
		JsonObject attrs = new JsonObject();
		for (Map.Entry<String, Object> e : attributes.entrySet()) {
			attrs.addProperty(e.getKey(), e.getValue().toString());
		}
		o.add("attrs", attrs);
		JsonObject b = new JsonObject();
		if (body instanceof TextMessageBody) {
			b.addProperty("text", ((TextMessageBody) body).message);
		} else if (body instanceof LocationMessageBody) {
			LocationMessageBody l = (LocationMessageBody) body;
			b.addProperty("address", l.address);
			b.addProperty("lat", l.latitude);
			b.addProperty("lng", l.longitude);
		} else if (body instanceof FileMessageBody) {
			FileMessageBody f = (FileMessageBody) body;
			b.addProperty("name", f.fileName);
			b.addProperty("url", f.remoteUrl);
			b.addProperty("secret", f.secret);
			if (f instanceof NormalFileMessageBody) {
				b.addProperty("size", ((NormalFileMessageBody) f).fileSize);
			} else if (f instanceof VoiceMessageBody) {
				b.addProperty("length", ((VoiceMessageBody) f).length);
			}
		}
		o.add("body", b);
		return o;
	}

	/** A received message; a file body gets its local path under dir. */
	static EMMessage fromJson(JsonObject o, String dir) {
		EMMessage m = new EMMessage();
		m.direct = Direct.RECEIVE;
		m.status = Status.SUCCESS;
		m.unread = true;
		m.msgId = o.get("id").getAsString();
		m.from = o.get("from").getAsString();
		m.to = o.get("to").getAsString();
		m.msgTime = o.get("time").getAsLong();
		m.type = Type.valueOf(o.get("type").getAsString());
		m.chatType = ChatType.valueOf(o.get("chatType").getAsString());
		for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("attrs").entrySet()) {
			m.attributes.put(e.getKey(), e.getValue().getAsString());
		}
		JsonObject b = o.getAsJsonObject("body");
		FileMessageBody f = null;
		switch (m.type) {
		case TXT:
			m.body = new TextMessageBody(b.get("text").getAsString());
			break;
		case LOCATION:
			m.body = new LocationMessageBody(b.get("address").getAsString(), b.get("lat").getAsDouble(), b.get("lng").getAsDouble());
			break;
		case IMAGE:
			f = new ImageMessageBody();
			break;
		case VOICE:
			f = new VoiceMessageBody();
			((VoiceMessageBody) f).length = b.get("length").getAsInt();
			break;
		default:
			f = new NormalFileMessageBody();
			((NormalFileMessageBody) f).fileSize = b.get("size").getAsLong();
			break;
		}
		if (f != null) {
			f.fileName = b.get("name").getAsString();
			f.remoteUrl = b.get("url").getAsString();
			f.secret = b.get("secret").getAsString();
			f.localUrl = dir + "/" + m.msgId + "_" + f.fileName;
			m.body = f;
		}
		return m;
	}
}
