// Stand-in for the Easemob SDK's EMNotifierEvent: an event with its message (or message list).
package com.easemob;

public class EMNotifierEvent {
	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public Event getEvent() {
		return event;
	}

	public enum Event {
		EventNewMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck
	}
}
