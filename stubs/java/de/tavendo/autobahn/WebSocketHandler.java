// Stand-in for autobahn's WebSocketHandler: the callbacks of a WebSocketConnection, run on the main thread.
package de.tavendo.autobahn;

public class WebSocketHandler {
	public void onOpen() {
	}

	public void onClose(int code, String reason) {
	}

	public void onTextMessage(String payload) {
	}

	public void onRawTextMessage(byte[] payload) {
	}

	public void onBinaryMessage(byte[] payload) {
	}
}
